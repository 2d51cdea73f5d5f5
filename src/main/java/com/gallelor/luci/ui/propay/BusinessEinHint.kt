/*
 * Composable slot content that shows the EIN tooltip text through the shared TextFieldHint
 * component.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.TextFieldHint
import com.gallelor.wayroo.R

internal val businessEinHint: @Composable() () -> Unit = {
    TextFieldHint(stringResource(R.string.ein_tooltip))
}
