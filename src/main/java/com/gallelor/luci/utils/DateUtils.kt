package com.gallelor.luci.utils

import java.time.ZonedDateTime

/**
 * The device's current offset from UTC, e.g. -300 for UTC-5.
 */
fun currentUtcOffsetInMinutes(): Int = ZonedDateTime.now().offset.totalSeconds / 60
