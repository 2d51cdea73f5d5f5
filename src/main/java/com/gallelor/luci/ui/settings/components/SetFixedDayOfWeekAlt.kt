/*
 * Same as SetFixedDayOfWeek: selects the fixed-day-of-week strategy and leaves the weekday and day
 * count untouched.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy

private class SetFixedDayOfWeekAlt(
  private val strategyState: MutableState<InvoiceExpirationStrategy>
) : () -> Unit {
  override fun invoke() {
    strategyState.value = InvoiceExpirationStrategy.FixedDayOfWeek
  }
}
