package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the date of birth label; the same string is shared with
 * ownerDateOfBirthLabel.
 */
internal val aboutMeDateOfBirthLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_date_birth))
}
