/*
 * Three filter choices; generateAdapter = false leaves their conversion to Moshi's standard enum
 * handling.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ClaimCodeFilterType{
  All,
  ClaimCodeSet,
  ClaimCodeNotSet
}
