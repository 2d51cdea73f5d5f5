/*
 * Focus listener, shared by a group of EditTexts, that hides the soft keyboard only when focus has
 * left every field in the group.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * OnFocusChangeListener that hides the keyboard once none of its target EditTexts still hold focus.
 */
public final class FocusLossKeyboardHider implements View.OnFocusChangeListener {

    public final EditText[] editTexts;

    public FocusLossKeyboardHider(EditText[] editTexts) {
        this.editTexts = editTexts;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText[] editTexts = this.editTexts;
        // Moving focus from one field to another keeps the keyboard up, because the newly focused
        // field makes this return early; an empty array always hides it.
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return;
            }
        }
        // The service lookup may yield null, and hiding is then skipped; the window token comes
        // from the view whose focus changed.
        InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
