/*
 * Lays out the dialog's right-aligned Cancel and OK text buttons. Cancel hands valueState, the
 * value argument and dialogState to CancelValueAction, which writes that value back and then
 * closes the dialog. OK only closes it through CloseDialogAction, so whatever the input last wrote
 * stays.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.capsButtonTextStyle
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

@Composable
internal fun ValueEntryDialogButtons(
    valueState: MutableState<Any?>,
    dialogState: MutableState<InvoiceSettingsDialogs?>,
    value: Any?
) {
    // One margin value pads the row, pads each button and sets the gap between them.
    val dimensions = defaultDimensions()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = dimensions.interposedMargin, bottom = dimensions.interposedMargin),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Built anew on each recomposition rather than remembered, so it always holds the latest
        // value argument.
        Text(
            modifier = Modifier.padding(dimensions.interposedMargin)
                .clickable(onClick = CancelValueAction(valueState, value, dialogState)),
            text = stringResource(id = R.string.cancel),
            style = MaterialTheme.typography.capsButtonTextStyle()
        )
        Spacer(modifier = Modifier.width(dimensions.interposedMargin))
        // Remembered per dialogState, so recompositions reuse one handler until that state object
        // changes.
        Text(
            modifier = Modifier.padding(dimensions.interposedMargin)
                .clickable(onClick = remember(dialogState) { CloseDialogAction(dialogState) }),
            text = stringResource(id = R.string.ok),
            style = MaterialTheme.typography.capsButtonTextStyle()
        )
    }
}
