package com.gallelor.luci.ui.settings.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * Each lambda renders one string resource, letting callers pass a label as a composable slot.
 */
val apiKeyLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_api_key))
}
val apiSecretLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_api_secret))
}
val storeApiKeyLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_store_api_key))
}

/**
 * Title and body of the disconnect confirmation dialog, kept as separate slots.
 */
val disconnectDialogTitleLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_disconnect_dialog_title))
}
val disconnectDialogTextLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_disconnect_dialog_text))
}
val successLambda = @Composable {
    Text(stringResource(R.string.success))
}
val congratsLambda = @Composable {
    Text(stringResource(R.string.shipping_easy_congrats))
}
