/*
 * Renders an editable form for invoice expiration and reminder settings, keeping each field in
 * local Compose state seeded from the current configuration. Every composition rebuilds a
 * configuration from those fields and reports it through updateUnsavedChanges. It also derives
 * validity flags that drive the red inline messages and whether Save is enabled. Numeric and
 * weekday edits go through ValueEntryDialog, whose callbacks write into the same state objects,
 * while a single shared state value selects which dialog is open. Save hands the assembled
 * configuration to updateInvoiceConfig, and Cancel copies the seeded values back into the fields.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.InvoiceExpirationStrategy
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R
import java.time.DayOfWeek
import net.pearx.kasechange.toSnakeCase

/**
 * Holds five edited fields as remembered state with no keys, so they survive recomposition, while
 * the initial values are recomputed from currentInvoiceConfig on every composition. Validity and
 * the changed flag are plain values derived on each pass, so any state write immediately updates
 * the error texts and both buttons.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InvoiceSettingsScreen(
    currentInvoiceConfig: InvoiceConfiguration,
    updateInvoiceConfig: (InvoiceConfiguration) -> Unit,
    updateUnsavedChanges: (InvoiceConfiguration?) -> Unit
) {
    val scrollState = rememberScrollState()

    // Used both as the fallback when the stored strategy is null and to decide whether the first
    // radio option is shown as selected.
    val defaultStrategy = InvoiceExpirationStrategy.DaysFromCreation

    // Values currently stored in the configuration; used to detect and reset edits.
    val initialStrategy = currentInvoiceConfig.invoiceExpirationStrategy?.let { InvoiceExpirationStrategy.valueOf(it) } ?: defaultStrategy
    // The stored strategy string goes straight to Enum.valueOf, so a value that matches no
    // constant throws instead of falling back to the default.
    val strategy = remember {
        mutableStateOf(initialStrategy)
    }

    // Null defaults to 30 days, the top of the range accepted by expirationValid.
    val initialExpirationDays = currentInvoiceConfig.invoiceExpirationPeriod ?: 30
    val expirationDays = remember {
        mutableStateOf(initialExpirationDays)
    }

    // The stored day is uppercased before valueOf, so a lowercase stored name such as "friday"
    // maps to FRIDAY; null falls back to FRIDAY.
    val initialWeeklyDay = currentInvoiceConfig.invoiceExpirationDayOfWeek?.let { DayOfWeek.valueOf(it.uppercase()) } ?: DayOfWeek.FRIDAY
    val weeklyDay = remember {
        mutableStateOf(initialWeeklyDay)
    }

    val initialReminderEnabled = currentInvoiceConfig.invoiceReminderEnabled
    val reminderEnabled = remember {
        mutableStateOf(initialReminderEnabled)
    }

    // Null defaults to 7 days, which satisfies the days-from-creation check against the 30-day
    // default expiration.
    val initialReminderDays = currentInvoiceConfig.invoiceReminderPeriod ?: 7
    val reminderDays = remember {
        mutableStateOf(initialReminderDays)
    }

    // Only one dialog can be open at a time; ValueEntryDialog resets this to None on dismiss, on
    // tapping its value text, or on the keyboard Done action.
    val openDialog = remember {
        mutableStateOf(InvoiceSettingsDialogs.None)
    }
    // True as soon as any field differs from its seeded value; editing a field and then setting it
    // back to the seeded value makes this false again.
    val settingsChanged = !(initialStrategy == strategy.value &&
        initialExpirationDays == expirationDays.value &&
        initialWeeklyDay == weeklyDay.value &&
        initialReminderEnabled == reminderEnabled.value &&
        initialReminderDays == reminderDays.value)

    // Runs on every composition, not only on edits, and always passes a non-null configuration
    // built in the same field order and format as the Save action.
    updateUnsavedChanges(
        InvoiceConfiguration(
            expirationDays.value,
            reminderDays.value,
            reminderEnabled.value,
            strategy.value.name,
            weeklyDay.value.name.toSnakeCase()
        )
    )

    // A weekly due day needs no day count, so the day range is checked only for the
    // days-from-creation strategy; a typed 0 or 31 fails here.
    val expirationValid = strategy.value == InvoiceExpirationStrategy.FixedDayOfWeek || expirationDays.value in 1..30
    val reminderPeriodValid = if (!reminderEnabled.value) {
        // If reminders are disabled it doesn't matter what the period is.
        true
    } else {
        // Example: expiration 30 with reminder 7 passes, while expiration 5 with reminder 7 fails
        // because the reminder is not strictly less than the expiration.
        when (strategy.value) {
            // The reminder has to be sent before the invoice expires.
            InvoiceExpirationStrategy.DaysFromCreation -> reminderDays.value in 1..30 && reminderDays.value < expirationDays.value
            // With a weekly due day the reminder must fall within 1 to 6 days.
            InvoiceExpirationStrategy.FixedDayOfWeek -> reminderDays.value in 1..6
        }
    }

    // SpaceBetween keeps the settings block at the top and pushes the button row to the bottom
    // when the content is shorter than the screen.
    Column(
        modifier = Modifier
            .padding(defaultDimensions().standardMargin)
            .semantics { testTagsAsResourceId = true }
            .verticalScroll(scrollState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Column {
                Text(stringResource(R.string.invoicePeriod_title), style = MaterialTheme.typography.subtitle1)
                Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
                // IntrinsicSize.Min gives the row a definite height, so the 1dp divider between
                // the two options can fill it vertically.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(defaultDimensions().halfMargin)
                ) {
                    // The whole left half is tappable; choosing days-from-creation also resets the
                    // day count to 30, discarding any earlier value.
                    Column(
                        modifier = Modifier
                            .clickable {
                                strategy.value = InvoiceExpirationStrategy.DaysFromCreation
                                expirationDays.value = 30
                            }
                            .fillMaxWidth(0.5f)
                            .testTag("radio:invoice_type_days"),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            stringResource(R.string.invoicePeriodDays_label),
                            color = if (strategy.value == defaultStrategy) {
                                MaterialTheme.colors.primary
                            } else {
                                MaterialTheme.colors.onSurface
                            }
                        )
                        RadioButton(
                            selected = strategy.value == defaultStrategy,
                            onClick = {
                                strategy.value = InvoiceExpirationStrategy.DaysFromCreation
                                expirationDays.value = 30
                            }
                        )
                    }
                    // A vertical separator: 1dp wide, with fillMaxSize stretching it to the row
                    // height fixed above.
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxSize(),
                        color = Color.LightGray
                    )
                    // Choosing the weekly option leaves expirationDays untouched, so switching
                    // back by tapping this side does not restore the 30-day value.
                    Column(
                        modifier = Modifier
                            .clickable {
                                strategy.value = InvoiceExpirationStrategy.FixedDayOfWeek
                            }
                            .fillMaxWidth(1f)
                            .testTag("radio:invoice_type_weekly"),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(stringResource(R.string.invoicePeriodWeekly_label),
                            color = if(strategy.value == InvoiceExpirationStrategy.FixedDayOfWeek) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface
                        )
                        RadioButton(
                            selected= strategy.value == InvoiceExpirationStrategy.FixedDayOfWeek,
                            onClick = {
                                strategy.value = InvoiceExpirationStrategy.FixedDayOfWeek
                            }
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = Color.LightGray
            )
            Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
            // The block is only tappable for the days strategy; in weekly mode the day text
            // further down opens the due-day dialog itself.
            Column(modifier = Modifier.clickable {
                if (strategy.value == InvoiceExpirationStrategy.DaysFromCreation) {
                    openDialog.value = InvoiceSettingsDialogs.DaysToPay
                }
            }) {
                Text(
                    text = when (strategy.value) {
                        InvoiceExpirationStrategy.DaysFromCreation -> stringResource(R.string.invoiceExpirationPeriodDays_title)
                        InvoiceExpirationStrategy.FixedDayOfWeek -> stringResource(R.string.invoiceExpirationPeriodWeekly_title)
                    }, style = MaterialTheme.typography.subtitle2
                )
                Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                Text(
                    text = when (strategy.value) {
                        InvoiceExpirationStrategy.DaysFromCreation -> stringResource(R.string.invoiceExpirationPeriodDays_desc)
                        InvoiceExpirationStrategy.FixedDayOfWeek -> stringResource(R.string.invoiceExpirationPeriodWeekly_desc)
                    }
                )
                Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                when (strategy.value) {
                    InvoiceExpirationStrategy.DaysFromCreation -> {
                        Column {
                            // The count is passed both as the plural selector and as the format
                            // argument, so 1 and 30 pick their own plural forms.
                            Text(
                                pluralStringResource(R.plurals.days_template, expirationDays.value, expirationDays.value),
                                style = MaterialTheme.typography.linkTextStyle()
                            )
                            // Shown for counts outside 1 to 30, including the 0 produced when the
                            // dialog receives non-numeric or empty input.
                            if (!expirationValid) {
                                Text(
                                    stringResource(R.string.invoice_expiration_period_range_validation),
                                    color = Color.Red,
                                    style = MaterialTheme.typography.caption
                                )
                            }
                        }
                    }

                    InvoiceExpirationStrategy.FixedDayOfWeek -> {
                        // The weekday constant is shown through the same snake-case conversion
                        // used when the value is saved.
                        Text(
                            weeklyDay.value.name.toSnakeCase(),
                            modifier = Modifier
                                .clickable {
                                    openDialog.value = InvoiceSettingsDialogs.DueDay
                                }
                                .testTag("button:open_due_day_dialog"),
                            style = MaterialTheme.typography.linkTextStyle()
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = Color.LightGray
            )
            Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
            Column {
                Text(
                    text = stringResource(R.string.invoiceReminderEnable_title),
                    style = MaterialTheme.typography.subtitle1
                )
                Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(R.string.invoiceReminderEnable_desc))
                    Switch(
                        reminderEnabled.value,
                        onCheckedChange = { reminderEnabled.value = it },
                        modifier = Modifier.testTag("switch:enable_reminder_email")
                    )
                }
                // The reminder period row is only composed while reminders are on; reminderDays
                // keeps its value when hidden and is still saved.
                if (reminderEnabled.value) {
                    Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                    Column(
                        modifier = Modifier
                            .clickable {
                                openDialog.value = InvoiceSettingsDialogs.ReminderDays
                            }
                            .testTag("button:open_reminder_days_dialog")
                    ) {
                        Text(
                            text = stringResource(R.string.invoiceReminderPeriod_title),
                            style = MaterialTheme.typography.subtitle2
                        )
                        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                        Text(stringResource(R.string.invoiceReminderPeriod_desc))
                        Spacer(modifier = Modifier.height(defaultDimensions().standardMargin))
                        Text(
                            pluralStringResource(R.plurals.days_template, reminderDays.value, reminderDays.value),
                            style = MaterialTheme.typography.linkTextStyle()
                        )
                        // Shown when the expiration count is out of range or the reminder is 0,
                        // the lowest value the reminder dialog allows.
                        if (!expirationValid || reminderDays.value < 1) {
                            Text(
                                stringResource(R.string.invoice_reminder_period_range_validation),
                                color = Color.Red,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        // Skipped for a 0 reminder, which is covered by the message above.
                        // Example: in weekly mode a reminder of 7 fails the 1 to 6 rule, so this
                        // message appears.
                        if (!reminderPeriodValid && reminderDays.value > 0) {
                            Text(
                                stringResource(R.string.invoice_reminder_period_comparison_validation),
                                color = Color.Red,
                                style = MaterialTheme.typography.caption
                            )
                        }
                    }
                }
            }
        }
        // Spacer weights of 0.25, 0.5 and 0.25 around two buttons of weight 2 split the width into
        // margins and a centre gap.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            Spacer(modifier = Modifier.weight(0.25f))
            // Resets all five fields at once, but only to the values seeded from the configuration
            // in this composition.
            Button(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .weight(2f)
                    .testTag("button:cancel"),
                enabled = settingsChanged, onClick = {
                    strategy.value = initialStrategy
                    expirationDays.value = initialExpirationDays
                    weeklyDay.value = initialWeeklyDay
                    reminderEnabled.value = initialReminderEnabled
                    reminderDays.value = initialReminderDays
                }
            )
            Spacer(modifier = Modifier.weight(0.5f))
            // Save needs a real change and both validity checks. The configuration it builds uses
            // the same values as the unsaved-changes report, so the two always match.
            Button(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .weight(2f)
                    .testTag("button:save"),
                enabled = settingsChanged && expirationValid && reminderPeriodValid,
                onClick = {
                    updateInvoiceConfig(
                        InvoiceConfiguration(
                            expirationDays.value,
                            reminderDays.value,
                            reminderEnabled.value,
                            strategy.value.name,
                            weeklyDay.value.name.toSnakeCase()
                        )
                    )
                }
            )
            Spacer(modifier = Modifier.weight(0.25f))
        }
        // Each branch gives the dialog the state object it edits and the seeded value to compare
        // against, so the dialog can show a before/after label.
        when (openDialog.value) {
            InvoiceSettingsDialogs.DaysToPay -> {
                ValueEntryDialog(
                    openDialog,
                    stringResource(R.string.invoiceExpirationPeriodDays_title),
                    expirationDays,
                    initialExpirationDays
                ) {
                    // Expiration input is not clamped: non-numeric or empty text becomes 0 and
                    // anything else is kept, leaving range errors to expirationValid.
                    expirationDays.value = it.toIntOrNull() ?: 0
                }
            }

            InvoiceSettingsDialogs.ReminderDays -> {
                ValueEntryDialog(
                    openDialog,
                    stringResource(R.string.invoiceReminderPeriod_title),
                    reminderDays,
                    initialReminderDays
                ) {
                    // Reminder input is clamped into 0 to 30. For example, "45" becomes 30, "-3"
                    // becomes 0 and "abc" becomes 0.
                    val days = it.toIntOrNull() ?: 0
                    if (days < 0) {
                        reminderDays.value = 0
                    } else if (days > 30) {
                        reminderDays.value = 30
                    } else {
                        reminderDays.value = days
                    }
                }
            }

            InvoiceSettingsDialogs.DueDay -> {
                // The raw text lives in its own state so partial input such as "mon" can be shown
                // while typing. Since it is remembered inside this branch, it is discarded when
                // the dialog closes and reseeded from weeklyDay on the next opening.
                val dueDayText = remember { mutableStateOf(weeklyDay.value.name) }
                ValueEntryDialog(
                    openDialog,
                    stringResource(R.string.invoiceExpirationPeriodWeekly_title),
                    dueDayText,
                    initialWeeklyDay.name
                ) { input ->
                    dueDayText.value = input
                    // weeklyDay changes only when the whole input matches a day name ignoring
                    // case: "monday" selects MONDAY, while "mon" leaves the previous day in place.
                    DayOfWeek.values().firstOrNull { it.name.equals(input, ignoreCase = true) }?.let {
                        weeklyDay.value = it
                    }
                }
            }

            InvoiceSettingsDialogs.None -> {
            }

            else -> {
            }
        }
    }
}


/**
 * Edits one value in place. The text field shows mainValue via toString and passes every keystroke
 * to onValueChange, which decides what gets stored. Closing it never reverts an edit; reverting is
 * done only by the screen's Cancel button.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ValueEntryDialog(openDialog: MutableState<InvoiceSettingsDialogs>, title: String, mainValue: MutableState<*>, originalValue: Any?, onValueChange: (String) -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The button area compares originalValue with mainValue using equals. For the due day, a
    // lowercase "friday" differs from "FRIDAY", so the original and current values are both shown.
    AlertDialog(
        onDismissRequest = {
            openDialog.value = InvoiceSettingsDialogs.None
        },
        buttons = {
            if (originalValue == mainValue.value) {
                // Unchanged values show just the current value; either label closes the dialog
                // when tapped.
                Text(
                    text = mainValue.value.toString(),
                    modifier = Modifier.padding(8.dp).clickable {
                        openDialog.value = InvoiceSettingsDialogs.None
                    },
                    fontSize = MaterialTheme.typography.subtitle2.fontSize
                )
            } else {
                Text(
                    text = "$originalValue \u279E ${mainValue.value}",
                    modifier = Modifier.padding(8.dp).clickable {
                        openDialog.value = InvoiceSettingsDialogs.None
                    },
                    fontSize = MaterialTheme.typography.subtitle2.fontSize
                )
            }
        },
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.subtitle2
            )
        },
        text = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Done hides the software keyboard before closing, and the keyboard controller may
                // be null, in which case only the dialog closes.
                OutlinedTextField(
                    value = mainValue.value.toString(),
                    onValueChange = onValueChange,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        openDialog.value = InvoiceSettingsDialogs.None
                    })
                )
            }
        }
    )
}
