/*
 * Pairs a store identifier with a tenant identifier as an immutable value.
 */
package com.gallelor.luci.model.auth

data class UserInfo(val storeId: Int, val tenantId: Int)
