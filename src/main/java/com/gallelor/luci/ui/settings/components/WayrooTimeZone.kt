/*
 * Pairs a display label with a time zone ID, resolved once at construction.
 */
package com.gallelor.luci.ui.settings.components

import java.util.TimeZone

data class WayrooTimeZone(
    val label: String,
    val timeZoneId: String
) {
    val timeZone: TimeZone = TimeZone.getTimeZone(timeZoneId)
}
