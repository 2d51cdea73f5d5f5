package com.gallelor.luci.utils

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle

/**
 * Dates as typed and shown in forms, e.g. 01/31/2024.
 */
val formatterDate: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")

/**
 * e.g. Wed, Jan 31, 2024.
 */
val formatterDayDate: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy")

/**
 * e.g. Wed, Jan 31, 2024 3:05 PM.
 */
val formatterDayDateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy h:mm a")

/**
 * e.g. Wed, Jan 31, 2024 3:05 PM EST.
 */
val formatterDayDateTimeTimeZone: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy h:mm a z")

/**
 * Checks typed dates: parse throws for text that is not a real MM/dd/yyyy date (02/30/2024 too).
 */
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT)

/**
 * Parses a date-time sent by the server, in ISO-8601 with or without an offset (a time without one
 * is UTC), into the device's time zone.
 */
fun parseZonedDate(date: String): ZonedDateTime {
    val zoned = try {
        // Succeeds only when the text carries an offset or zone, e.g. 2024-01-31T20:05:00Z.
        ZonedDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: DateTimeParseException) {
        // Text without an offset, e.g. 2024-01-31T20:05:00, is read as UTC; text fitting neither
        // form throws DateTimeParseException.
        LocalDateTime.parse(date, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(ZoneOffset.UTC)
    }
    // Same instant, device time zone: 20:05 UTC becomes 15:05 at UTC-5.
    return zoned.withZoneSameInstant(ZoneId.systemDefault())
}

/**
 * A server date-time as the date alone, e.g. 01/31/2024.
 */
fun formatDate(date: String): String = parseZonedDate(date).format(formatterDate)

/**
 * A server date-time in the given format, in the device's time zone.
 */
fun String.formatDate(formatter: DateTimeFormatter): String = parseZonedDate(this).format(formatter)
