package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

// Input handler for the reminder days value
private class ReminderDaysInputFilter(
  private val reminderDaysState: MutableState<Int>
) : (String) -> Unit {
  override fun invoke(input: String) {
    var digits = input.filter { it.isDigit() }
    if (reminderDaysState.value == 0) {
      // Same rule as DaysInputFilter: while the value is 0, "30" becomes "3".
      digits = digits.dropLastWhile { it == '0' }
    }
    // Blank input maps to 0; input with too many digits for Int is ignored.
    reminderDaysState.value = digits.takeIf { it.isNotBlank() }?.let { it.toIntOrNull() ?: return } ?: 0
  }
}
