/*
 * Bridges the app's view-system theme into Compose by reading theme attributes and text appearance
 * styles from the current Context, and by filling a Dimensions value from grid dimension
 * resources. colorFromAttr is the shared path for both Colors extensions, and textFieldColors
 * builds on those extensions to tint text fields. Everything here except defaultImageSizes must
 * run inside composition, because it reads LocalContext or resources.
 */
package com.gallelor.luci.compose.theme

import android.content.Context
import androidx.annotation.AttrRes
import androidx.compose.material.Colors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.gallelor.luci.resolveThemeAttrData
import com.gallelor.luci.utils.textStyleFor
import com.gallelor.wayroo.R

/**
 * Builds the style from the caps button text appearance, passing a Density taken from the same
 * context so sized values convert consistently.
 */
@Composable
fun Typography.capsButtonTextStyle(): TextStyle {
    val context = LocalContext.current
    return textStyleFor(R.style.TextAppearance_Luci_CapsButton, context, Density(context))
}

/**
 * The resolved attribute data is read as a packed ARGB color integer.
 */
@Composable
fun colorFromAttr(@AttrRes attr: Int): Color {
    val context = LocalContext.current
    return Color(context.resolveThemeAttrData(attr))
}

/**
 * Margins map to the grid dimension resources in increasing order, read for the current
 * configuration.
 */
@Composable
fun defaultDimensions(): Dimensions = Dimensions(
    halfMargin = dimensionResource(id = R.dimen.grid_0_5),
    interposedMargin = dimensionResource(id = R.dimen.grid_1),
    standardMargin = dimensionResource(id = R.dimen.grid_2),
    outerMargin = dimensionResource(id = R.dimen.grid_3),
    horizontalRuleWidth = dimensionResource(id = R.dimen.horizontal_rule_width)
)

/**
 * Plain fixed dp values, so this needs no composition.
 */
fun defaultImageSizes(): ImageSizes = ImageSizes(
    minimum = 24.dp,
    small = 36.dp,
    medium = 48.dp,
    large = 96.dp,
)

@Composable
fun Typography.linkTextStyle(): TextStyle {
    val context = LocalContext.current
    return textStyleFor(R.style.TextAppearance_Luci_Link, context, Density(context))
}

@Composable
fun Colors.colorOnPrimaryDark(): Color = colorFromAttr(R.attr.colorOnPrimaryDark)

@Composable
fun Colors.colorPrimaryDark(): Color = colorFromAttr(R.attr.colorPrimaryDark)

/**
 * Text and label colors derive from colorOnPrimaryDark and cursor colors from colorPrimaryDark,
 * with reduced alpha where set; other slots keep the TextFieldDefaults values.
 */
@Composable
fun textFieldColors(): TextFieldColors {
    return TextFieldDefaults.textFieldColors(
        textColor = MaterialTheme.colors.colorOnPrimaryDark(),
        backgroundColor = MaterialTheme.colors.colorOnPrimaryDark().copy(alpha = .12f),
        disabledLabelColor = MaterialTheme.colors.colorOnPrimaryDark()
            .copy(alpha = ContentAlpha.disabled),
        cursorColor = MaterialTheme.colors.colorPrimaryDark(),
        errorCursorColor = MaterialTheme.colors.colorPrimaryDark().copy(
            alpha = ContentAlpha.medium
        ),
        errorTrailingIconColor = MaterialTheme.colors.colorPrimaryDark().copy(
            alpha = ContentAlpha.medium
        ),
        unfocusedLabelColor = MaterialTheme.colors.colorOnPrimaryDark().copy(
            alpha = ContentAlpha.disabled
        ),
        errorIndicatorColor = MaterialTheme.colors.colorOnPrimaryDark().copy(
            alpha = .42f
        ),
    )
}
