/*
 * A month and year pair, where label joins them; for example, "Q" and 12 give "Q 12".
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Period(
    val month: String,
    val year: Int
) {
    @Transient
    val label: String = "$month $year"
}
