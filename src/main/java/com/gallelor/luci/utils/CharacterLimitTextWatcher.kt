package com.gallelor.luci.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.Locale

/**
 * Limits a keyword field to the characters a keyword may hold: the text is lowercased, trimmed
 * and stripped of everything except letters, digits and _ . - ~ (so "  My Shop! " becomes
 * "myshop").
 */
class CharacterLimitTextWatcher(private val editText: EditText) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Empty text is left alone; this also ends the pass started by setting "".
        if (editable == null || editable.isEmpty()) return
        // The class is ASCII only, so letters such as é are removed, and so are inner spaces.
        val value = editable.toString().lowercase(Locale.ROOT).trim()
            .replace(Regex("[^A-Za-z0-9_.\\-~]+"), "")
        // Setting the text runs this watcher again; the cleaned value is then unchanged and left
        // alone.
        if (value != editable.toString()) {
            editText.setText(value)
            // Puts the cursor at the end of the cleaned text.
            editText.setSelection(value.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
