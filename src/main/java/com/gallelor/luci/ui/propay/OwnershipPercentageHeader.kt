package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

/**
 * Header text with padding set by defaultDimensions().interposedMargin. Changing that shared dimension also
 * moves this header.
 */
internal val ownershipPercentageHeader: @Composable() () -> Unit = {
    Text(
        stringResource(R.string.ownership_percentage_header),
        modifier = Modifier.padding(defaultDimensions().interposedMargin)
    )
}
