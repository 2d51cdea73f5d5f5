package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the legal first name string from AboutMeScreenLambda1 for the owner's
 * fields.
 */
internal val OwnershipScreenLambda2: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_first_name))
}
