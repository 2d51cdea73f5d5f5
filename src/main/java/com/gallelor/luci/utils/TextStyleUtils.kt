package com.gallelor.luci.utils

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StyleRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em

/**
 * The Compose text style of a TextAppearance style resource: its text size (converted with
 * density), colour, bold/italic style and letter spacing. Attributes the style does not set are
 * left unspecified.
 */
fun textStyleFor(@StyleRes textAppearance: Int, context: Context, density: Density): TextStyle {
    // obtainStyledAttributes needs the attributes in ascending id order.
    val attrs = intArrayOf(
        android.R.attr.textSize,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.letterSpacing
    )
    val values = context.obtainStyledAttributes(textAppearance, attrs)
    try {
        // hasValue keeps an unset size Unspecified rather than 0.
        val fontSize = if (values.hasValue(0)) {
            // getDimension gives pixels and toSp divides by density and font scale: 32px at
            // density 2 and scale 1 is 16.sp.
            with(density) { values.getDimension(0, 0f).toSp() }
        } else TextUnit.Unspecified
        // A bit mask: BOLD_ITALIC sets both bits, and an unset style reads as NORMAL.
        val textStyle = values.getInt(1, Typeface.NORMAL)
        // Only the state list's default colour is kept, so pressed or disabled colours are
        // dropped.
        val color = values.getColorStateList(2)?.defaultColor?.let { Color(it) } ?: Color.Unspecified
        val letterSpacing = if (values.hasValue(3)) values.getFloat(3, 0f).em else TextUnit.Unspecified
        return TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = if (textStyle and Typeface.BOLD != 0) FontWeight.Bold else null,
            fontStyle = if (textStyle and Typeface.ITALIC != 0) FontStyle.Italic else null,
            letterSpacing = letterSpacing
        )
    } finally {
        // Runs in finally, so the array is recycled even when a getter throws.
        values.recycle()
    }
}
