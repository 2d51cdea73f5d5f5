/*
 * Enumerates four constants, DaysToPay, ReminderDays, DueDay and None, with no members of their
 * own.
 */
package com.gallelor.luci.ui.settings.components

enum class InvoiceSettingsDialogs {
    DaysToPay,
    ReminderDays,
    DueDay,
    None,
}
