package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

// Input handler for the days value
private class DaysInputFilter(
  private val valueState: MutableState<Int>
) : (String) -> Unit {
  override fun invoke(input: String) {
    // allow only digits
    var digits = input.filter { it.isDigit() }

    // drop trailing zeros while the current value is 0
    if (valueState.value == 0) {
      // With the value at 0, trailing zeros are stripped, so typing after a leading 0 gives "05"
      // -> "5" but "50" -> "5".
      digits = digits.dropLastWhile { it == '0' }
    }

    // convert: empty -> 0, else toInt(); input with too many digits for Int is ignored
    valueState.value = digits.takeIf { it.isNotBlank() }?.let { it.toIntOrNull() ?: return } ?: 0
  }
}
