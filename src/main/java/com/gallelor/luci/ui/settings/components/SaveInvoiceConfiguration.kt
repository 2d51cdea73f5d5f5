/*
 * Builds an InvoiceConfiguration from the current form states and hands it to the save callback;
 * nothing is stored or checked here.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy
import java.time.DayOfWeek

private class SaveInvoiceConfiguration(
  private val onSave: (InvoiceConfiguration) -> Unit,
  private val daysState: MutableState<Int?>,
  private val reminderDaysState: MutableState<Int?>,
  private val flagState: MutableState<Boolean>,
  private val strategyState: MutableState<InvoiceExpirationStrategy>,
  private val dayOfWeekState: MutableState<DayOfWeek>,
) : () -> Unit {
  /**
   * Fields are passed by position, so their order must follow the constructor's; enums are sent by
   * name, and null day counts pass through unchanged.
   */
  override fun invoke() = onSave(
    InvoiceConfiguration(
      daysState.value,
      reminderDaysState.value,
      flagState.value,
      strategyState.value.name,
      dayOfWeekState.value.name
    )
  )
}
