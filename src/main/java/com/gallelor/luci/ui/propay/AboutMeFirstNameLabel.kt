/*
 * Composable slot content showing the legal first name label; ownerFirstNameLabel uses the same
 * string resource.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val aboutMeFirstNameLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_first_name))
}
