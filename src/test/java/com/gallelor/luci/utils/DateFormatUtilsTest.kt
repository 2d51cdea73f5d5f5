package com.gallelor.luci.utils

import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

/** Server date-times shown in the device's zone, and typed dates checked strictly. */
class DateFormatUtilsTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @Before
    fun onTheUsEastCoast() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun serverTimesAreShownInTheDeviceZone() {
        // With an offset, and without one (taken as UTC): both are 3:05 PM UTC, 10:05 AM in New York.
        assertEquals("Wed, Jan 31, 2024 10:05 AM", "2024-01-31T15:05:00Z".formatDate(formatterDayDateTime))
        assertEquals("Wed, Jan 31, 2024 10:05 AM", "2024-01-31T15:05:00.123".formatDate(formatterDayDateTime))
        assertEquals("Wed, Jan 31, 2024 10:05 AM EST", "2024-01-31T17:05:00+02:00".formatDate(formatterDayDateTimeTimeZone))
        // Just after midnight UTC is still the previous day in New York.
        assertEquals("01/31/2024", formatDate("2024-02-01T02:00:00Z"))
        assertEquals("Wed, Jan 31, 2024", parseZonedDate("2024-02-01T02:00:00Z").format(formatterDayDate))
    }

    @Test
    fun typedDatesMustBeRealDates() {
        assertEquals(29, dateFormatter.parse("02/29/2024").get(java.time.temporal.ChronoField.DAY_OF_MONTH))
        assertThrows(DateTimeParseException::class.java) { dateFormatter.parse("02/29/2023") }
        assertThrows(DateTimeParseException::class.java) { dateFormatter.parse("13/01/2024") }
        assertThrows(DateTimeParseException::class.java) { dateFormatter.parse("01/02/24") }
    }
}
