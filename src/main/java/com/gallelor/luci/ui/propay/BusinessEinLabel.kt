/*
 * Composable slot content that renders the EIN header string as the label, in plain Material Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val businessEinLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.ein_header))
}
