/*
 * Renders a caption-style label stacked above a larger body line, both in the same color, with an
 * optional start indent applied only to the body.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gallelor.luci.compose.theme.defaultDimensions

/**
 * Default padding, text styles and color come from the current theme and the text field colors for
 * the enabled state, so the label and body match an active input field.
 */
@Composable fun LabeledText(
    label: String,
    body: String = "",
    modifier: Modifier = Modifier.padding(
        defaultDimensions().interposedMargin
    ),
    labelStyle: TextStyle = MaterialTheme.typography.caption,
    bodyStyle: TextStyle = MaterialTheme.typography.h6,
    indent: Dp = 0.dp,
    color: Color = TextFieldDefaults.textFieldColors().textColor(true).value
) {

    Column(modifier = modifier) {
        Text(
            text = label,
            color = color,
            style = labelStyle
        )
        // The indent pads only the body, so the label stays flush with the column's start.
        Text(
            text = body,
            modifier = Modifier.padding(start = indent),
            color = color,
            style = bodyStyle
        )
    }
}
