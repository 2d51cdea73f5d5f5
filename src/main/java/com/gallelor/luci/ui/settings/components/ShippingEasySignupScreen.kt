package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

val reenterPasswordLambda = @Composable {
    Text(stringResource(R.string.reenter_password))
}
/**
 * Typed with a RowScope receiver so it can fill a Row-scoped slot such as button content; the text
 * is centred and padded.
 */
val connectToExistingLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.shipping_easy_connect_to_existing),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(defaultDimensions().interposedMargin),
        style = MaterialTheme.typography.body1,
    )
}
