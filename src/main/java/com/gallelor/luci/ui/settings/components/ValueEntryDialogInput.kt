/*
 * Draws the editor for the dialog's current value, picking the widget from the runtime type of
 * valueState.value. An Int gets a numeric text field with a days suffix, and a DayOfWeek gets one
 * radio button per day. Edits never write valueState here; each one is passed as a string to
 * onValueChange. The Done key also closes the dialog and hides the keyboard.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.gallelor.luci.compose.components.SuffixVisualTransformation
import com.gallelor.wayroo.R
import java.time.DayOfWeek
import net.pearx.kasechange.toTitleCase

@Composable
internal fun ValueEntryDialogInput(
    valueState: MutableState<Any?>,
    onValueChange: (String) -> Unit,
    dialogState: MutableState<InvoiceSettingsDialogs?>,
    keyboardController: SoftwareKeyboardController?
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Any type other than Int or DayOfWeek, null included, matches no branch and leaves the
        // row empty.
        when (val value = valueState.value) {
            is Int -> TextField(
                value = valueState.value.toString(),
                onValueChange = onValueChange,
                visualTransformation = SuffixVisualTransformation(stringResource(id = R.string.days)),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = remember(onValueChange, valueState, dialogState, keyboardController) {
                        {
                            // Sends the current value's text once more, so 30 gives "30"; the days
                            // suffix is display-only and is never part of the string.
                            onValueChange(valueState.value.toString())
                            dialogState.value = InvoiceSettingsDialogs.None
                            // With no keyboard controller, the hide step is skipped.
                            keyboardController?.hide()
                        }
                    }
                )
            )
            is DayOfWeek -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One row per day, Monday through Sunday in enum order.
                    DayOfWeek.values().forEach { day ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Clicking sends the constant name, such as FRIDAY, so the handler
                            // receives text, not the enum.
                            RadioButton(
                                selected = value == day,
                                onClick = remember(onValueChange, day) { { onValueChange(day.name) } }
                            )
                            Text(text = day.name.toTitleCase())
                        }
                    }
                }
            }
        }
    }
}
