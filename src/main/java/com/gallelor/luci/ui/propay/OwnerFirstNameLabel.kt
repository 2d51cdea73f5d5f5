package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that reuses the legal first name string from aboutMeFirstNameLabel for the owner's
 * fields.
 */
internal val ownerFirstNameLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_legal_first_name))
}
