/*
 * Composable slot content that shows the legal business name tooltip text through the shared
 * TextFieldHint component.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.TextFieldHint
import com.gallelor.wayroo.R

internal val businessNameHint: @Composable() () -> Unit = {
    TextFieldHint(stringResource(R.string.legal_business_tooltip))
}
