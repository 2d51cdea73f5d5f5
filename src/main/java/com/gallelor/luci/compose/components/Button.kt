/*
 * Renders a labelled button in one of two styles. It picks a colour set from type and highlighted,
 * then draws either a Material TextButton or a filled Material Button, each showing the label
 * uppercased and centred.
 */
package com.gallelor.luci.compose.components

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun Button(
		text: String,
		modifier: Modifier = Modifier,
		type: ButtonType = ButtonType.Filled,
		enabled: Boolean = true,
		highlighted: Boolean = false,
		onClick: () -> Unit
) {
	// Highlighting only swaps in the theme's primary colours; an unhighlighted button keeps the
	// library defaults for its style.
	val colours = when {
		type == ButtonType.Text && highlighted ->
			ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary)
		type == ButtonType.Text -> ButtonDefaults.textButtonColors()
		type == ButtonType.Filled && highlighted ->
			ButtonDefaults.buttonColors(
					backgroundColor = MaterialTheme.colors.primary,
					contentColor = MaterialTheme.colors.onPrimary)
		else -> ButtonDefaults.buttonColors()
	}
	// Any type other than Text falls to the filled Button, so a new enum value would render
	// filled.
	when (type) {
		ButtonType.Text -> {
			TextButton(onClick = onClick, modifier = modifier, enabled = enabled, colors = colours) {
				Text(
						text.uppercase(), style = MaterialTheme.typography.button,
						textAlign = TextAlign.Center
				)
			}
		}

		else -> {
			androidx.compose.material.Button(
					onClick = onClick, modifier = modifier, enabled = enabled, colors = colours
			) {
				Text(
						text.uppercase(), style = MaterialTheme.typography.button,
						textAlign = TextAlign.Center
				)
			}
		}
	}
}
