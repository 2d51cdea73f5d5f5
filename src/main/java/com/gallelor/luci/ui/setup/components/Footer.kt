/*
 * Renders the navigation row at the bottom of a multi-step setup flow: an optional previous
 * control on the left and a next button on the right. Each slot gets weight 1f, so the two halves
 * split the row width evenly. The caller supplies both click handlers and the next label, and the
 * row keeps no state of its own.
 */
package com.gallelor.luci.ui.setup.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.ButtonType
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

@Composable
fun Footer(
    modifier: Modifier = Modifier,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    isFirstStep: Boolean = false,
    nextLabel: String = stringResource(id = R.string.next),
    nextEnabled: Boolean = true
) {
    // The same margin is used as end padding on the left slot and as start padding on the right
    // slot, so the gap between them is twice this value.
    val defaultSpacing = defaultDimensions().interposedMargin
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center) {
        // On the first step a Spacer with the same weight and padding fills the left slot, so the
        // next button keeps its right-half position and width instead of stretching across the
        // row.
        if (isFirstStep) {
            Spacer(modifier = Modifier
                .weight(1f)
                .padding(end = defaultSpacing))
        } else {
            Button(
                text = stringResource(id = R.string.previous),
                onClick = onPreviousClick,
                type = ButtonType.Text,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = defaultSpacing),
                enabled = true,
                highlighted = true
            )
        }
        // Only this button's enabled state comes from the caller; the previous button is always
        // enabled.
        Button(
            text = nextLabel,
            onClick = onNextClick,
            modifier = Modifier
                .weight(1f)
                .padding(start = defaultSpacing),
            enabled = nextEnabled,
            highlighted = true
        )
    }
}
