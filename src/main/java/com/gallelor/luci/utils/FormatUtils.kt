package com.gallelor.luci.utils

import java.text.NumberFormat
import java.util.Locale

/**
 * Format a [Double] representing a monetary amount into a string in the user's locale currency.
 */
fun formatCurrency(amount: Double) : String {
    val locale = Locale.getDefault()
    val formatter = NumberFormat.getCurrencyInstance(locale)
    val raw = formatter.format(amount)
    // If the formatted text has no digit, intStart is -1 and take throws, since a negative count
    // is rejected.
    val intStart = raw.indexOfFirst { c->c.isDigit() }
    val prefix = raw.take(intStart)
    val rest = raw.substring(intStart)
    // Prefix and rest are joined back unchanged, so the result equals the formatter output.
    return prefix + rest
}
