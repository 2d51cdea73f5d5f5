package com.gallelor.luci.ui.settings.reports

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Composable label for the monthly option; stringResource and MaterialTheme need a composition, so
 * it can only be invoked inside one.
 */
private val monthlyLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.monthly), style = MaterialTheme.typography.body1)
}

private val yearlyLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.yearly), style = MaterialTheme.typography.body1)
}
