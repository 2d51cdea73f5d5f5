/*
 * Composable slot content that renders the largest transaction label string as plain Material
 * Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val largestTransactionLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_largest_transaction))
}
