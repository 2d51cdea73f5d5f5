/*
 * Shows a centered two-line heading for one setup step. The first line is a step counter formatted
 * from a string resource with the current and total step numbers, and the second is a
 * caller-supplied subheader. Both lines use the given color, which defaults to the theme's
 * onSurface color. The step numbers are passed through as given.
 */
package com.gallelor.luci.ui.setup.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

@Composable
fun Header(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.onSurface,
    currentStep: Int = 1,
    totalSteps: Int = 3,
    subheader: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The resource gets currentStep and totalSteps as format arguments in that order. With the
        // defaults, it is formatted with 1 and 3.
        androidx.compose.material.Text(
            text = stringResource(
                id = R.string.step_stepper_header,
                currentStep,
                totalSteps
            ),
            color = color,
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center
        )
        // Start padding alone narrows the subheader's area on its start side only, so its centered
        // text sits slightly off the counter's center line.
        Text(
            text = subheader,
            modifier = Modifier.padding(start = defaultDimensions().interposedMargin),
            color = color,
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center
        )
    }

}
