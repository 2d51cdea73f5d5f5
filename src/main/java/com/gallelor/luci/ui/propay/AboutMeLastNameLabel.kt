package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the legal last name label; the same string is also used by
 * ownerLastNameLabel.
 */
internal val aboutMeLastNameLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_last_name))
}
