/*
 * Copies each number picker value into a shared IntRef, so other code can read the latest selected
 * hour.
 */
package unnamed

import android.widget.NumberPicker
import kotlin.jvm.internal.Ref

class HourPickerListener(private val hourRef: Ref.IntRef) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        hourRef.element = newVal
    }
}
