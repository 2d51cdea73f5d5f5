package com.gallelor.luci.model

import java.time.DayOfWeek
import java.time.LocalDate

data class DateRange(val start: LocalDate, val end: LocalDate) {
    companion object {
        /**
         * Create a [DateRange] for the current week, starting at Monday
         */
        fun currentWeek(): DateRange {
            // Uses the device's default time zone, so the week boundary follows local time.
            val today = LocalDate.now()
            // Adjusting to Monday moves back within the ISO week, so on a Monday start and end are
            // the same day.
            val monday = LocalDate.from(DayOfWeek.MONDAY.adjustInto(today))
            return DateRange(monday, today)
        }
    }
}
