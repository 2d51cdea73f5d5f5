package com.gallelor.luci.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows the digits typed into editText as a currency amount of the locale, the last two digits
 * being the cents: typing 1, 2, 3 shows $0.01, $0.12, $1.23. Read the value back with parsePrice.
 */
class CurrencyMaskTextWatcher(private val editText: EditText, locale: Locale) : TextWatcher {
    private val formatter = NumberFormat.getCurrencyInstance(locale)

    override fun afterTextChanged(editable: Editable?) {
        val current = editable?.toString() ?: return
        // The shown amount's digits plus the one typed: "$1.234" gives 1234, shown as $12.34; a
        // deleted digit shifts back the same way.
        val digits = current.filter { it.isDigit() }
        // No digits, or more than fit in a Long, gives 0, shown as $0.00.
        val formatted = formatter.format((digits.toLongOrNull() ?: 0L) / 100.0)
        if (formatted != current) {
            // Setting the text runs this watcher again, which then finds it already formatted.
            editText.setText(formatted)
            // Puts the cursor at the end.
            editText.setSelection(formatted.length)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
