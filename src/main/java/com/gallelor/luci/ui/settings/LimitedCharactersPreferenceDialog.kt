/*
 * Cleans the preference dialog's text field as the user types. Its content is rewritten to
 * lowercase letters, digits and _ . - ~, and the cursor is moved to the end after each rewrite.
 */
package com.gallelor.luci.ui.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import java.util.Locale

class LimitedCharactersPreferenceDialog : EditTextPreferenceDialogFragmentCompat() {

    lateinit var editTextView: EditText

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        // Returns with no watcher attached when the layout has no field with this id, so
        // editTextView stays uninitialised.
        val text = view.findViewById<EditText>(android.R.id.edit) ?: return

        editTextView = text
        editTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.isNotEmpty()) {
                    val editText = editTextView
                    // Lowercase, trim and drop everything except letters, digits and _ . - ~
                    val value = editable.toString().lowercase(Locale.ROOT).trim()
                        .replace(Regex("[^A-Za-z0-9_.\\-~]+"), "")
                    // Rewriting only on a difference ends the recursion, because setText fires
                    // afterTextChanged again. For example, " Ab c!" becomes "abc" on the first
                    // pass, and the second pass finds nothing to change.
                    if (value != editable.toString()) {
                        editText.setText(value)
                        editText.setSelection(value.length)
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    companion object
}
