/*
 * Opens the dialog that fits the current expiration strategy: days-to-pay for days-from-creation,
 * otherwise the due-day picker.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy

private class ToggleStrategyDialog(
  private val strategyState: MutableState<InvoiceExpirationStrategy>,
  private val dialogState: MutableState<InvoiceSettingsDialogs>
) : () -> Unit {
  override fun invoke() {
    when (strategyState.value) {
      InvoiceExpirationStrategy.DaysFromCreation -> {
        dialogState.value = InvoiceSettingsDialogs.DaysToPay
      }
      else -> {
        // Any other strategy, e.g. FixedDayOfWeek, lands here and opens DueDay.
        dialogState.value = InvoiceSettingsDialogs.DueDay
      }
    }
  }
}
