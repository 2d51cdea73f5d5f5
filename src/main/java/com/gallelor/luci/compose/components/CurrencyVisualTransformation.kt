package com.gallelor.luci.compose.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.gallelor.luci.parsePrice
import com.gallelor.luci.utils.formatCurrency

/**
 * A VisualTransformation that formats user-typed digits as a currency
 * amount, treating the last two digits as cents (1=0.01, 12=0.12, 123=1.23 etc).
 * The cursor mapping is kept simple by mapping offsets to the end of the strings.
 */
class CurrencyVisualTransformation : VisualTransformation {
    /**
     * Worked example: typed "0123" becomes digits "0123", trimmed "123", padded "123", separated
     * "1.23", then passed to formatCurrency. Empty input pads to "000" and "0.00".
     */
    override fun filter(text: AnnotatedString): TransformedText {
        // Original contains digits (user typing). Strip non-digits defensively.
        val digitsOnly = text.text.filter { it.isDigit() }

        // remove leading zeros
        val trimmedLeadingZeros = digitsOnly.dropWhile { it == '0' }

        // make sure we have at least 3 digits so we can format cents
        val padded = trimmedLeadingZeros.padStart(3, '0')

        // insert decimal separator before last 2 digits
        val withSeparator = padded.substring(0, padded.length - 2) + "." + padded.substring(padded.length - 2)

        // format the numeric value
        val numeric = withSeparator.parsePrice() ?: 0.0
        // If parsePrice returns null the amount falls back to 0.0, so a value is always shown.
        val formatted = formatCurrency(numeric)

        // Every offset maps to the end of its string, so the cursor always sits after the last
        // character whatever the user taps.
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // always the end of the formatted text
                return formatted.length
            }

            override fun transformedToOriginal(offset: Int): Int {
                // always the end of the typed text
                return text.length
            }
        }

        return TransformedText(
            text = AnnotatedString(formatted),
            offsetMapping = offsetMapping
        )
    }
}
