/*
 * Composable slot content that shows the DBA tooltip text through TextFieldHint; businessDbaLabel
 * names it as its hint.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.TextFieldHint
import com.gallelor.wayroo.R

internal val businessDbaHint: @Composable() () -> Unit = {
    TextFieldHint(stringResource(R.string.dba_tooltip))
}
