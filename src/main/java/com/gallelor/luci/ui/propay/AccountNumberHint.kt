/*
 * Composable slot content that shows the account number tooltip text through the shared
 * TextFieldHint component, not plain Text.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.TextFieldHint
import com.gallelor.wayroo.R

internal val accountNumberHint: @Composable() () -> Unit = {
    TextFieldHint(stringResource(R.string.account_number_tooltip))
}
