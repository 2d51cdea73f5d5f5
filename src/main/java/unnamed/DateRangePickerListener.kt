package unnamed

import androidx.core.util.Pair
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.ui.orders.OrdersFragment
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime

class DateRangePickerListener(private val fragment: OrdersFragment) :
    MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    override fun onPositiveButtonClick(dateRange: Pair<Long, Long>) {
        // A missing bound falls back to epoch millisecond zero. Both bounds are read in
        // UTC, so the calendar day matches the one the picker showed.
        val startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateRange.first ?: 0), ZoneOffset.UTC)
        val endTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateRange.second ?: 0), ZoneOffset.UTC)

        // The time of day is dropped and only the calendar date is kept, so a selection ending
        // late on a day still covers that whole day.
        val startDate = LocalDate.of(startTime.year, startTime.month, startTime.dayOfMonth)
        val endDate = LocalDate.of(endTime.year, endTime.month, endTime.dayOfMonth)

        fragment.applyDateFilter(DateRange(startDate, endDate))
    }
}
