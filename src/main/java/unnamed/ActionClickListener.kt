/*
 * Turns a view click into a call to listener with one Buttons value picked by kind: 0 and 3 pass
 * negative, 2 passes default, and 1 or any other kind passes positive.
 */
package unnamed

import android.view.View
import com.gallelor.luci.ui.orders.Buttons

class ActionClickListener(
    val kind: Int,
    val listener: (Buttons) -> Unit
) : View.OnClickListener {
    override fun onClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val negative = Buttons.negative
        val positive = Buttons.positive
        when (kind) {
            0 -> listener(negative)
            1 -> listener(positive)
            3 -> listener(negative)
            2 -> listener(Buttons.default)
            else -> listener(positive)
        }
    }
}
