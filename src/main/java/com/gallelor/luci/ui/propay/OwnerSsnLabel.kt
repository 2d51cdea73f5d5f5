package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the SSN label string, shared with aboutMeSsnLabel.
 */
internal val ownerSsnLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_ssn))
}
