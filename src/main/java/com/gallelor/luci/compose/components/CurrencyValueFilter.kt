package com.gallelor.luci.compose.components

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Keeps only digits from the new field text and always reports a value with two decimal places.
 * For example, typing 7 after 0.00 gives 0007, then 7, then 0.07.
 */
class CurrencyValueFilter(private val callback: (value: String) -> Unit) :
  (TextFieldValue) -> Unit {
  override fun invoke(value: TextFieldValue) {
    val filtered = value.annotatedString.text.filter { it.isDigit() }
    // Only take digits and trim any leading zeroes.
    var textValue = filtered.trimStart('0') // 0.00 initially => 0
    if (textValue.length < 3) textValue = textValue.padStart(3, '0') // 5 => 005
    val decimalAt = textValue.length - 2 // insert a decimal point two places from end
    textValue =
      StringBuilder(textValue).apply { insert(decimalAt, '.') }.toString() // 005 => 0.05
    callback(textValue)
  }
}
