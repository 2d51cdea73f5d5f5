package com.gallelor.luci.utils

import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout

/**
 * The field's text without leading and trailing blanks.
 */
fun EditText.getTextValue(): String = text.toString().trim()

/**
 * The text, or null when it is blank.
 */
fun Editable.textOrNull(): String? = toString().takeIf { it.isNotBlank() }

/**
 * Sets the text only when it differs, so an unchanged value does not move the cursor or run the
 * text watchers.
 */
fun EditText.setTextIfChanged(value: String) {
    // Compared as strings, since an Editable never equals a String.
    if (text.toString() != value) {
        setText(value)
    }
}

/**
 * Sets the text and makes the view visible.
 */
fun TextView.showText(value: CharSequence) {
    text = value
    visibility = View.VISIBLE
}

/**
 * Runs action with the whole text after every change.
 */
fun EditText.onTextChanged(action: (String) -> Unit) {
    // A null Editable is passed on as "".
    doAfterTextChanged { action(it?.toString().orEmpty()) }
}

/**
 * Runs action with the text when the keyboard's Done key is pressed.
 */
fun EditText.setOnDoneAction(action: (String) -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Passed as typed, without trimming.
            action(text.toString())
            // Consumed, so the system's own Done handling, which hides the keyboard, does not run.
            true
        } else {
            false
        }
    }
}

/**
 * Runs action with the text of the item picked from the drop-down.
 */
fun AutoCompleteTextView.setItemSelectedListener(action: (String) -> Unit) {
    setOnItemClickListener { parent, _, position, _ ->
        action(parent.getItemAtPosition(position).toString())
    }
}

/**
 * A blank field shows message as its error and gives false; a filled one clears the error.
 */
fun TextInputLayout.validateField(message: String): Boolean {
    // A layout without an EditText counts as blank and shows the error.
    val filled = !editText?.text.isNullOrBlank()
    error = if (filled) null else message
    return filled
}
