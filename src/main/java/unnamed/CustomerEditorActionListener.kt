/*
 * Handles the Done key for three customer-creation fields, chosen by mode. On Done, mode 0 moves
 * focus to the last-name field, mode 1 moves focus to the email field, and any other mode clicks
 * the create-customer button. Actions other than Done are always left unhandled.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.gallelor.luci.ui.creation.CustomerCreationFragment

class CustomerEditorActionListener(
    val fragment: CustomerCreationFragment,
    val mode: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // binding must be non-null when the key is pressed, so the listener may only
                    // fire while the fragment's view exists.
                    fragment.binding!!.lastName.requestFocus()
                    return true
                }
                return false
            }

            1 -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.binding!!.email.requestFocus()
                    return true
                }
                return false
            }

            else -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.binding!!.createCustomerButton.performClick()
                }
                // Returns false even after the click, so the editor's default handling of the
                // action still runs.
                return false
            }
        }
    }
}
