package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the DBA label; its hint is supplied by businessDbaHint.
 */
internal val businessDbaLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_dba))
}
