/*
 * Puts every invoice-settings form state back to a stored value: each state is paired with its
 * value, and one call overwrites all five, dropping any edits.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy
import java.time.DayOfWeek

/* ---------- top-level helpers ---------- */
private class ResetStrategyForm(
  private val strategyState: MutableState<InvoiceExpirationStrategy>,
  private val strategy: InvoiceExpirationStrategy,
  private val daysState: MutableState<Int?>,
  private val days: Int,
  private val dayOfWeekState: MutableState<DayOfWeek>,
  private val dayOfWeek: DayOfWeek,
  private val flagState: MutableState<Boolean>,
  private val flag: Boolean,
  private val reminderDaysState: MutableState<Int?>,
  private val reminderDays: Int,
) : () -> Unit {
  override fun invoke() {
    strategyState.value = strategy
    // Days and reminder days sit in nullable states but are given non-null values, so after a
    // reset neither is null.
    daysState.value = days
    dayOfWeekState.value = dayOfWeek
    flagState.value = flag
    reminderDaysState.value = reminderDays
  }
}
