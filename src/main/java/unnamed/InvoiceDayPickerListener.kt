/*
 * Number picker listener that writes the picked day count into a shared IntRef that outlives this
 * call and updates the label. For example, 0 shows the today text, while 3 fills the plural
 * template with 3.
 */
package unnamed

import android.content.Context
import android.widget.NumberPicker
import com.gallelor.luci.databinding.InvoiceDatePickerBinding
import com.gallelor.wayroo.R
import kotlin.jvm.internal.Ref

class InvoiceDayPickerListener(
    private val days: Ref.IntRef,
    private val binding: InvoiceDatePickerBinding,
    private val context: Context
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        days.element = newVal
        binding.selectedDays.text = when (days.element) {
            0 -> context.resources.getString(R.string.today)
            else -> context.resources.getQuantityString(R.plurals.days_template, days.element, days.element)
        }
    }
}
