package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the SSN label; the same string is shared with OwnershipScreenLambda5.
 */
internal val AboutMeScreenLambda8: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_ssn))
}
