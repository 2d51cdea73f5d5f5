/*
 * Shows a full-width warning box with bold, error-coloured text padded 16dp, on the error surface
 * colour taken from a theme attribute, framed by a 2dp error-coloured border with 4dp rounded
 * corners.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallelor.luci.compose.theme.colorFromAttr
import com.gallelor.wayroo.R

@Composable
fun CriticalWarningParagraph(text: String) {
	// Clipping to the rounded shape before the background makes the rectangular fill follow the
	// 4dp corners; the border draws its own matching rounded outline on top.
	Box(
			modifier = Modifier
					.fillMaxWidth()
					.clip(RoundedCornerShape(4.dp))
					.background(
							colorFromAttr(R.attr.colorErrorSurface), shape = RectangleShape
					)
					.border(
							border = BorderStroke(width = 2.dp, brush = SolidColor(MaterialTheme.colors.error)),
							shape = RoundedCornerShape(4.dp)
					)
	) {
		// The padding sits on the Text, so it insets the label inside the border.
		Text(
				text = text,
				modifier = Modifier.padding(16.dp),
				color = MaterialTheme.colors.error,
				fontWeight = FontWeight.Bold
		)
	}
}
