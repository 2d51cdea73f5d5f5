/*
 * RowScope slot content showing the warranty link text in linkTextStyle from the theme typography;
 * unlike returnPolicyLink it sets no weight, so it takes only its own width.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R

internal val warrantyLink: @Composable() RowScope.() -> Unit = {
    Text(
        stringResource(R.string.warranty_link_text),
        style = MaterialTheme.typography.linkTextStyle()
    )
}
