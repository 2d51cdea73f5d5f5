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
  // Sample data for the preview; the strategy string must match an InvoiceExpirationStrategy name
  // and the weekday is passed by its enum name.
  InvoiceSettingsScreen(
    configuration = InvoiceConfiguration(
      daysUntilDue = 30,
      daysLateReminder = 2,
      remindIfOverdue = true,
      expirationStrategy = "DaysFromCreation",
      dueDayOfWeek = DayOfWeek.FRIDAY.name
    ),
    onChange = PreviewOnChange,
    onConfirm = PreviewOnConfirm
  )
}
}
