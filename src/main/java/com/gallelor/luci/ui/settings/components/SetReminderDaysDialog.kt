/*
 * Opens the reminder-days dialog by setting the shared dialog state to ReminderDays.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

private class SetReminderDaysDialog(
  private val dialogState: MutableState<InvoiceSettingsDialogs>
) : () -> Unit {
  override fun invoke() {
    dialogState.value = InvoiceSettingsDialogs.ReminderDays
  }
}
