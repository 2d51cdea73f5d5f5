/*
 * Composable slot content that renders the legal middle initials label string as plain Material
 * Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val aboutMeMiddleInitialsLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_middle_initials))
}
