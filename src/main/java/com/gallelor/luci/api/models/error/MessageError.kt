/*
 * Holds an error body with a required title and derives firstError, the first message in the first
 * non-empty list of errors. For example, {a:[], b:[x,y]} gives x, and null errors give null.
 */
package com.gallelor.luci.api.models.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageError(
  val errors: Map<String, List<String>>?,
  val title: String,
  val traceId: String?
) {
  @Transient
  val firstError = errors?.values?.filter { it.isNotEmpty() }?.firstOrNull()?.firstOrNull()
}
