package com.gallelor.luci.ui.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.EditTextPreferenceDialogFragmentCompat

/**
 * Displays the current character count against the maximum for a
 * [LimitedEditTextPreference].
 */
class LimitedEditTextPreferenceDialogFragment :
    EditTextPreferenceDialogFragmentCompat() {

    // Read from the preference the key argument names, so a dialog the system recreates has it too.
    val maxLength: Int
        get() = (preference as LimitedEditTextPreference).maxLength

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val editText: EditText? = view.findViewById(android.R.id.edit)
        val charCount: TextView? = view.findViewById(com.gallelor.wayroo.R.id.limit_count)
        // The starting count reflects text already in the field, or 0 when there is no edit field.
        charCount?.let {
            val length = editText?.text?.length ?: 0
            charCount.text = "$length / $maxLength"
        }
        editText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every change, for example showing "5 / 40". If the counter view is
            // absent, nothing happens.
            override fun afterTextChanged(s: Editable?) {
                charCount?.text ="${s?.length} / $maxLength"
            }
        })
    }

    companion object
}
