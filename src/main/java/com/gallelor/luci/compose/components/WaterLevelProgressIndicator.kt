/*
 * Draws a square rounded-rectangle gauge whose fill rises from the bottom in proportion to value
 * over max, outlined in the same color. The fraction is computed first and picks the color: gray
 * while partial, gray or transparent when empty, the status_green resource when full. When full
 * and showBubbles is set, two light round-capped lines form a check mark.
 */
package com.gallelor.luci.compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.gallelor.wayroo.R
import kotlin.math.min

@Composable
fun WaterLevelProgressIndicator(
    size: Dp,
    value: Int,
    max: Int,
    grayWhenEmpty: Boolean = true,
    showBubbles: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Value 3 with max 4 gives 0.75, and value 5 with max 4 clamps to 1; a max of 0 counts as full
    // unless value is also 0, which keeps the division off a zero max.
    val fraction = if (max == 0 && value == 0) {
        0f
    } else if (max == 0) {
        1f
    } else {
        min(1f, value / max.toFloat())
    }

    // colors for the check mark and the water level
    val bubbleColor = Color(0xFFF8F8F8)
    // The exact float matches work because these branches produce exactly 0f or 1f.
    val waterColor = when (fraction) {
        0f -> if (grayWhenEmpty) Color(0xFF7F7F7F) else Color.Transparent
        1f -> Color(LocalContext.current.getColor(R.color.status_green))
        else -> Color(0xFF7F7F7F)
    }

    Canvas(modifier = modifier.size(size)) {
        // Only width is read, so the drawing treats the canvas as square, and even the check
        // mark's y coordinates scale with width.
        val width = this.size.width
        val bubble1Center = Offset(0.25f * width, 0.5f * width)
        val bubble2Center = Offset(0.45f * width, 0.7f * width)
        val bubble3Center = Offset(0.8f * width, 0.3f * width)

        val radius = width / 8

        // Fill only the lower part matching the fraction
        clipRect(
            left = 0f,
            top = width - width * fraction,
            right = width,
            bottom = width
        ) {
            // Drawn at full size so the visible part keeps its rounded bottom corners; with
            // fraction 0.25 on a 100px canvas the clip starts at y 75.
            drawRoundRect(
                color = waterColor,
                topLeft = Offset(0f, 0f),
                size = Size(width, width),
                cornerRadius = CornerRadius(radius, radius)
            )
        }

        // Now draw only the border stroke
        drawRoundRect(
            color = waterColor,
            topLeft = Offset(0f, 0f),
            size = Size(width, width),
            cornerRadius = CornerRadius(radius, radius),
            style = Stroke(
                width = width / 24f,
            ),
        )

        if (showBubbles && fraction == 1f) {
            // Draw a check mark when full
            val bubbleRadius = width / 12f
            drawLine(
                color = bubbleColor,
                start = bubble1Center,
                end = bubble2Center,
                strokeWidth = bubbleRadius,
                cap = StrokeCap.Round
            )
            drawLine(
                color = bubbleColor,
                start = bubble2Center,
                end = bubble3Center,
                strokeWidth = bubbleRadius,
                cap = StrokeCap.Round
            )

        }
    }
}
