package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the date of birth label string, shared with AboutMeScreenLambda7.
 */
internal val OwnershipScreenLambda6: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_date_birth))
}
