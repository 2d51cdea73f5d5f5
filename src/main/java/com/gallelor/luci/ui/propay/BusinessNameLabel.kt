package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the legal business name label; its hint is supplied by
 * businessNameHint.
 */
internal val businessNameLabel: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_business_name))
}
