package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the ownership label string, shared with businessOwnershipLabel.
 */
internal val ownerOwnershipLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_ownership))
}
