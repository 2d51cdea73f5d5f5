package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the date of birth label string, shared with aboutMeDateOfBirthLabel.
 */
internal val ownerDateOfBirthLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_date_birth))
}
