package unnamed

import android.view.View
import com.gallelor.luci.ui.orders.Buttons

class ActionClickListener(
    val kind: Int,
    val listener: (Buttons) -> Unit
) : View.OnClickListener {
    override fun onClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val btn1 = Buttons.negative
        val btn2 = Buttons.positive
        // Kind 0 and 3 give Negative, 2 gives Invoice, and 1 or any other value gives Positive.
        when (kind) {
            0 -> listener(btn1)
            1 -> listener(btn2)
            3 -> listener(btn1)
            2 -> listener(Buttons.default)
            else -> listener(btn2)
        }
    }
}
