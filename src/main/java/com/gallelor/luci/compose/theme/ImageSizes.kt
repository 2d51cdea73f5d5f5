/*
 * Holds named image size steps as Dp values for theme use.
 */
package com.gallelor.luci.compose.theme

import androidx.compose.ui.unit.Dp

data class ImageSizes(
    val minimum: Dp,
    val small: Dp,
    val medium: Dp,
    val large: Dp
)
