/*
 * Composable slot content that renders the generic email string resource as the owner's label.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val ownerEmailLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.email))
}
