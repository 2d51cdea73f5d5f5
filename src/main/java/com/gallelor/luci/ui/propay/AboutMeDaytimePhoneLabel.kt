/*
 * Composable slot content that renders the daytime phone label string as plain Material Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val aboutMeDaytimePhoneLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_daytime_phone))
}
