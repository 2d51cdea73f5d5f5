/*
 * Shows the dialog's message text in body1 style above a blank line.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun ValueEntryDialogMessage(text: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text, style = MaterialTheme.typography.body1)
        // A lone space still takes one line's height, leaving a gap below the message.
        Text(text = " ")
    }
}
