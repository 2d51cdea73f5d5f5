/*
 * Returns a new random UUID string, used as CashRequest's default requestId.
 */
package com.gallelor.luci.api

import java.util.UUID

fun generateUuid(): String = UUID.randomUUID().toString()
