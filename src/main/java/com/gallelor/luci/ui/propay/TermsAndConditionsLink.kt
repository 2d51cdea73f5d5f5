package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.linkTextStyle
import com.gallelor.wayroo.R

/**
 * RowScope slot that shows the terms and conditions link text. Its style comes from linkTextStyle
 * applied to MaterialTheme.typography, the same as the card reader screen links.
 */
internal val termsAndConditionsLink: @Composable() RowScope.() -> Unit = {
    Text(
        stringResource(R.string.read_the_terms_and_conditions),
        style = MaterialTheme.typography.linkTextStyle()
    )
}
