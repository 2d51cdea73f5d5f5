/*
 * Same as SetDaysFromCreation: picks the days-from-creation strategy and overwrites the day count
 * with 30, even if the user had set another.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy

private class SetDaysFromCreationAlt(
  private val strategyState: MutableState<InvoiceExpirationStrategy>,
  private val daysState: MutableState<Int?>
) : () -> Unit {
  override fun invoke() {
    strategyState.value = InvoiceExpirationStrategy.DaysFromCreation
    daysState.value = 30
  }
}
