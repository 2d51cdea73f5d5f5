/*
 * Handles the keyboard Done action for one field in an ordered list. It moves focus to the next
 * field, or calls validateFields on the last field.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.gallelor.luci.ui.checkout.AddAddressFragment

class FieldEditorActionListener(
    val fieldIndex: Int,
    val fields: List<EditText?>,
    val fragment: AddAddressFragment,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var consumed = false
        // Any other action returns false, so it is not consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (fieldIndex < fields.size - 1) {
                fields[fieldIndex + 1]!!.requestFocus()
            } else {
                fragment.validateFields()
            }
            consumed = true
        }
        return consumed
    }
}
