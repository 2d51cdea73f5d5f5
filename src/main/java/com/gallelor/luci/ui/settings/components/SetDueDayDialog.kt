/*
 * Opens the due-day dialog by setting the shared dialog state to DueDay.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

private class SetDueDayDialog(
  private val dialogState: MutableState<InvoiceSettingsDialogs>
) : () -> Unit {
  override fun invoke() {
    dialogState.value = InvoiceSettingsDialogs.DueDay
  }
}
