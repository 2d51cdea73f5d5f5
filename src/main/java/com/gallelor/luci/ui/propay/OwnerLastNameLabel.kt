package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the legal last name string, shared with aboutMeLastNameLabel.
 */
internal val ownerLastNameLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_last_name))
}
