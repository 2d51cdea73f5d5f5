/*
 * Shows a message centered in the area it is given, with an optional floating action button at the
 * bottom; the column fills the caller's full width and height.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.gallelor.luci.compose.theme.defaultDimensions

@Composable
fun NoItemsNotice(
    message: String,
    modifier: Modifier = Modifier,
    hasAction: Boolean = false,
    onAction: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Paired with the equal-weight spacer below, this splits the leftover height in half, so
        // the message sits midway between the top and the button row, or the bottom when there is
        // no button.
        Spacer(modifier = Modifier.weight(1f, true))
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = defaultDimensions().standardMargin, end = defaultDimensions().standardMargin),
            text = message,
            textAlign = TextAlign.Center
        )
        // Filling with weight 1 keeps the button row pushed to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f, true))

        // When hasAction is false no row is added, so the spacers share all the space below the
        // text.
        if (hasAction) {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clicks forward to onAction, which does nothing by default.
                FloatingActionButton(
                    onClick = { onAction() },
                    modifier = Modifier.padding(defaultDimensions().standardMargin)
                ) {
                }
            }
        }

    }
}

@Composable
@Preview
fun NoItemsNoticePreviewer() {
    NoItemsNotice("Gimme a good ol' American hot dog any day!", hasAction = true, onAction = {})
}
