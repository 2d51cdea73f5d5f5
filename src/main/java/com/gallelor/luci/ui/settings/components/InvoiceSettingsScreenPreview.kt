/*
 * Renders the invoice settings screen in the design-time preview with a fixed sample configuration
 * and no-op callbacks, so it shows without any real data source or save handling.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import java.time.DayOfWeek

/* ---------- Preview ---------- */
private class InvoiceSettingsScreenPreview{
@Preview(showBackground = true)
@Composable
fun invoke() {
  // Strategy and weekday are given as enum name strings, the same form SaveInvoiceConfiguration
  // produces with .name.
  InvoiceSettingsScreen(
    currentInvoiceConfig = InvoiceConfiguration(
      invoiceExpirationPeriod = 30,
      invoiceReminderPeriod = 2,
      invoiceReminderEnabled = true,
      invoiceExpirationStrategy = "DaysFromCreation",
      invoiceExpirationDayOfWeek = DayOfWeek.FRIDAY.name
    ),
    updateInvoiceConfig = PreviewOnChange,
    updateUnsavedChanges = PreviewOnConfirm
  )
}
}
