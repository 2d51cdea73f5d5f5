/*
 * Composable slot content that renders the bank account number label string as plain Material
 * Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal val accountNumberLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.bank_account_number))
}
