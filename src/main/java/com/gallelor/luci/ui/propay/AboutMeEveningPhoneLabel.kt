/*
 * Composable slot content that renders the evening phone label string as plain Material Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val aboutMeEveningPhoneLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_evening_phone))
}
