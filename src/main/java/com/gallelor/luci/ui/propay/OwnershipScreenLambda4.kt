package com.gallelor.luci.ui.propay

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Slot content that shows the title label; it uses the same key as BusinessInfoScreenLambda11.
 */
internal val OwnershipScreenLambda4: @Composable() () -> Unit = {
    Text(stringResource(R.string.propay_title))
}
