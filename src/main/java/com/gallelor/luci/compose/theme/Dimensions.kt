/*
 * Groups the margin and rule widths a theme supplies, as Dp values.
 */
package com.gallelor.luci.compose.theme

import androidx.compose.ui.unit.Dp

data class Dimensions(
    val halfMargin: Dp,
    val interposedMargin: Dp,
    val standardMargin: Dp,
    val outerMargin: Dp,
    val horizontalRuleWidth: Dp
)
