/*
 * Switches the expiration strategy to days-from-creation and sets the day count to 30, replacing
 * whatever count was there before.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy

private class SetDaysFromCreation(
  private val strategyState: MutableState<InvoiceExpirationStrategy>,
  private val daysState: MutableState<Int?>
) : () -> Unit {
  override fun invoke() {
    strategyState.value = InvoiceExpirationStrategy.DaysFromCreation
    daysState.value = 30
  }
}
