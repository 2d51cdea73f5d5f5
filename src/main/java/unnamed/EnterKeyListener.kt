/*
 * Passes an EditText's text to a callback when the keyboard's Done action fires, then clears the
 * field's focus.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

class EnterKeyListener(
    editText: EditText,
    val block: (String) -> Unit,
) : TextView.OnEditorActionListener {
    val textView: TextView = editText

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Hand the entered text to the block and leave the field
            block.invoke(textView.text.toString())
            textView.clearFocus()
        }
        // Returns false even after handling Done, so the action is never reported as consumed.
        return false
    }
}
