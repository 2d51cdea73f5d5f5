/*
 * Builds an invoice due date from the picked day offset and hour, dispatches it as
 * SaveNewInvoiceDueDate on the view model's state machine, and then closes the picker. Both
 * Ref.IntRef holders are read at click time, so the dialog can update them until the click.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.main.MainViewModel
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref

class DueDatePickerClickListener(
    val dueDate: ZonedDateTime,
    val hourInput: Ref.IntRef,
    val timeZoneId: String,
    val dayInput: Ref.IntRef,
    val viewModel: MainViewModel,
    val picker: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The year, month and day come from dueDate, and the minutes and seconds are set to zero.
        // An hour outside 0..23 or an unknown zone ID throws here.
        var zonedDateTime = ZonedDateTime.of(
            dueDate.year,
            dueDate.monthValue,
            dueDate.dayOfMonth,
            hourInput.element,
            0, 0, 0,
            ZoneId.of(timeZoneId)
        )
        zonedDateTime = zonedDateTime.plusDays(dayInput.element.toLong())

        // Hour 0 stands for the end of that day: with dueDate on the 10th, a day offset of 2 and
        // hour 0, the result is the 12th at 23:59.
        if (hourInput.element == 0) {
            zonedDateTime = zonedDateTime.withHour(23).withMinute(59)
        }

        viewModel.stateMachine.dispatch(OrdersActions.SaveNewInvoiceDueDate(zonedDateTime))

        picker.dismiss()
    }
}
