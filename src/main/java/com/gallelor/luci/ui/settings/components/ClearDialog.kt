/*
 * Closes any open invoice-settings dialog by setting the shared dialog state back to None when
 * invoked.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

/* ---------- no-arg helpers ---------- */
private class ClearDialog(
  private val dialogState: MutableState<InvoiceSettingsDialogs>
) : () -> Unit {
  override fun invoke() {
    dialogState.value = InvoiceSettingsDialogs.None
  }
}
