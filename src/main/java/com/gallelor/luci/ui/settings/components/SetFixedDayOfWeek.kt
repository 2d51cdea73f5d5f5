/*
 * Switches the expiration strategy to fixed day of week; the stored weekday and day count are left
 * as they were.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy

private class SetFixedDayOfWeek(
  private val strategyState: MutableState<InvoiceExpirationStrategy>
) : () -> Unit {
  override fun invoke() {
    strategyState.value = InvoiceExpirationStrategy.FixedDayOfWeek
  }
}
