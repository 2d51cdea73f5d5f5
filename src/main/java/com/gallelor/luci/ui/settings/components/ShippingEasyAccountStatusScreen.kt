/*
 * Renders the ShippingEasy settings screen: a status line, three credential fields, save and
 * disconnect buttons, and two dialogs. Each field is seeded once from keys. A paste icon on each
 * field replaces its content with getTextFromClipboard's result. Save builds a new
 * ShippingEasyKeys from the three current values, and Disconnect opens a confirmation dialog whose
 * Disconnect action calls deactivateShippingEasy. The success dialog follows the showSavedDialog
 * parameter through a local copy that the user can dismiss. When the status is Disconnected, a
 * feature list and a sign-up link are shown above everything else.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.api.models.store.ShippingEasyStatus
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.InlineLink
import com.gallelor.luci.compose.components.LabeledText
import com.gallelor.luci.compose.components.UnorderedList
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.wayroo.R

/**
 * Each of these top-level values is a composable lambda that shows one string resource as Text.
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
 * These lambdas wrap the disconnect dialog title and text and the success messages, each shown as
 * plain Text.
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

/**
 * When no keys are passed, all three values are null, so every field starts empty.
 */
@Composable
fun ShippingEasyAccountStatusScreen(
    keys: ShippingEasyKeys = ShippingEasyKeys(null, null, null),
    status: ShippingEasyStatus,
    showSavedDialog: Boolean,
    saveShippingEasyKeys: (keys: ShippingEasyKeys) -> Unit,
    getTextFromClipboard: () -> String?,
    deactivateShippingEasy: () -> Unit,
) {
    // Null key parts become empty strings. Because remember has no keys, a later keys argument
    // does not refill fields that were already composed.
    var apiKey by remember { mutableStateOf(keys.apiKey ?: "") }
    var apiSecret by remember { mutableStateOf(keys.apiSecret ?: "") }
    var storeApiKey by remember { mutableStateOf(keys.storeApiKey ?: "") }
    // This local state shadows the parameter and is seeded again whenever the parameter changes,
    // so a later change of the parameter to true opens the dialog.
    var showSavedDialog by remember(showSavedDialog) { mutableStateOf(showSavedDialog) }
    // This flag is set only by the Disconnect button and cleared by the dialog's cancel or
    // dismiss.
    var showDeactivateDialog by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // The Android context is handed to every InlineLink on this screen.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(defaultDimensions().standardMargin)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The feature list, the sign-up link and the divider appear only for the Disconnected
        // status.
        if (status == ShippingEasyStatus.Disconnected) {

            Text(stringResource(R.string.shipping_easy_features))

            UnorderedList(
                lines = listOf(
                    stringResource(R.string.shipping_easy_print_shipping_labels),
                    stringResource(R.string.shipping_easy_discounted_rates),
                    stringResource(R.string.shipping_easy_customers_track_orders),
                    stringResource(R.string.shipping_easy_email_marketing_tools)
                )
            )

            InlineLink(
                context = context,
                displayText = stringResource(R.string.shipping_easy_dot_com),
                url = stringResource(R.string.shippingEasyUrl),
                trailingText = stringResource(R.string.shipping_easy_you_can_sign_up)
            )

            Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

            Divider(modifier = Modifier.height(defaultDimensions().horizontalRuleWidth))
        }

        // The body is chosen by ordinal, so reordering the enum changes the label shown. The else
        // branch throws NoWhenBranchMatchedException for any ordinal above 3.
        LabeledText(
            label = stringResource(R.string.shipping_easy_status),
            // Status entries by declaration order: 1 is connected, 0 and 2 are not connected, 3 is an error
            body = when (status.ordinal) {
                1 -> stringResource(R.string.shipping_easy_connected)
                0, 2 -> stringResource(R.string.shipping_easy_not_connected)
                3 -> stringResource(R.string.shipping_easy_error_status)
                else -> throw NoWhenBranchMatchedException()
            }
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // This field holds the API key. It is single-line, and onFocusScrollTo is given the
        // screen's scrollState.
        TextField(
            value = apiKey,
            onValueChange = {
                apiKey = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.shipping_easy_api_key)) },
            trailingIcon = {
                AsyncImage(
                    model = R.drawable.ic_paste,
                    contentDescription = stringResource(R.string.shipping_easy_desc_paste_api_key),
                    modifier = Modifier
                        .height(defaultImageSizes().minimum)
                        .clickable {
                            // A null clipboard result becomes an empty string, so pasting with
                            // nothing on the clipboard clears the field. The same rule applies to
                            // the other two paste icons.
                            apiKey = getTextFromClipboard() ?: ""
                        },
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onSurface
                    )
                )
            },
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        TextField(
            value = apiSecret,
            onValueChange = {
                apiSecret = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.shipping_easy_api_secret)) },
            trailingIcon = {
                AsyncImage(
                    model = R.drawable.ic_paste,
                    contentDescription = stringResource(R.string.shipping_easy_desc_paste_api_secret),
                    modifier = Modifier
                        .height(defaultImageSizes().minimum)
                        .clickable {
                            // Paste behaves the same way for the secret: whatever the field held
                            // is replaced.
                            apiSecret = getTextFromClipboard() ?: ""
                        },
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onSurface
                    )
                )
            },
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // A hint and link telling the user where to find the API key and secret on the
        // ShippingEasy site.
        Column(modifier = Modifier.padding(defaultDimensions().halfMargin)) {
            Text(text = stringResource(R.string.shipping_easy_go_to_dot_com))

            InlineLink(
                context = context,
                displayText = stringResource(R.string.shipping_easy_API_credentials),
                url = stringResource(R.string.shipping_easy_API_creds_url),
                trailingText = stringResource(R.string.shipping_easy_website_settings_pointer)
            )
        }

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // This field holds the store API key. Its help link follows it instead of preceding it.
        TextField(
            value = storeApiKey,
            onValueChange = {
                storeApiKey = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusScrollTo(scrollState),
            label = { Text(text = stringResource(R.string.shipping_easy_store_key)) },
            trailingIcon = {
                AsyncImage(
                    model = R.drawable.ic_paste,
                    contentDescription = stringResource(R.string.shipping_easy_desc_paste_store_key),
                    modifier = Modifier
                        .height(defaultImageSizes().minimum)
                        .clickable {
                            // Paste behaves the same way for the store key.
                            storeApiKey = getTextFromClipboard() ?: ""
                        },
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.colors.onSurface
                    )
                )
            },
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // A hint and link pointing to the stores page, where the store API key is found.
        Column(modifier = Modifier.padding(defaultDimensions().halfMargin)) {
            Text(text = stringResource(R.string.shipping_easy_go_to_dot_com))

            InlineLink(
                context = context,
                displayText = stringResource(R.string.shipping_easy_stores_and_orders),
                url = stringResource(R.string.shipping_easy_stores_url),
                trailingText = stringResource(R.string.shipping_easy_website_settings_pointer)
            )
        }

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // Save is enabled only when all three fields contain a non-whitespace character. The
        // values are passed exactly as entered, and the screen itself does not change after
        // saving.
        Button(
            text = stringResource(R.string.save),
            onClick = {
                saveShippingEasyKeys(
                    ShippingEasyKeys(
                        apiKey = apiKey,
                        apiSecret = apiSecret,
                        storeApiKey = storeApiKey
                    )
                )
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = (apiKey.isNotBlank() && apiSecret.isNotBlank() && storeApiKey.isNotBlank())
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

        // Disconnect can be tapped only in the Connected status. For any other status the button
        // is shown but disabled.
        Button(
            text = stringResource(R.string.shipping_easy_disconnect),
            onClick = {
                showDeactivateDialog = true
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = status == ShippingEasyStatus.Connected
        )

        // Tapping outside the dialog or tapping Cancel clears the flag. Tapping Disconnect calls
        // deactivateShippingEasy and leaves the flag as it is.
        if (showDeactivateDialog) {
            AlertDialog(
                onDismissRequest = {
                    showDeactivateDialog = false
                },
                confirmButton = {
                    Row(
                        modifier = Modifier
                            .padding(defaultDimensions().interposedMargin)
                            .align(Alignment.End),
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        // Clickable uppercase Text items stand in for dialog buttons and use the
                        // theme's primary color and button typography.
                        Text(
                            text = stringResource(R.string.cancel).uppercase(),
                            modifier = Modifier
                                .padding(defaultDimensions().halfMargin)
                                .clickable {
                                    showDeactivateDialog = false
                                },
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.button
                        )
                        Spacer(modifier = Modifier.width(defaultDimensions().halfMargin))
                        Text(
                            text = stringResource(R.string.disconnect).uppercase(),
                            modifier = Modifier
                                .padding(defaultDimensions().halfMargin)
                                .clickable {
                                    deactivateShippingEasy()
                                },
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.button
                        )
                    }
                },
                title = {
                    Text(text = stringResource(R.string.shipping_easy_are_you_sure))
                },
                text = {
                    Text(text = stringResource(R.string.shipping_easy_disconnect_dialog_message))
                }
            )
        }

        // Tapping OK or outside the dialog clears only the local copy. While the parameter stays
        // true, the remember key is unchanged, so the dialog stays hidden until the parameter goes
        // false and then true again.
        if (showSavedDialog) {
            AlertDialog(
                onDismissRequest = {
                    showSavedDialog = false
                },
                confirmButton = {
                    Row(
                        modifier = Modifier
                            .padding(defaultDimensions().interposedMargin)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Text(
                            text = stringResource(R.string.ok).uppercase(),
                            modifier = Modifier
                                .padding(defaultDimensions().halfMargin)
                                .clickable {
                                    showSavedDialog = false
                                },
                            color = MaterialTheme.colors.primary,
                            style = MaterialTheme.typography.body1
                        )
                    }
                },
                title = {
                    Text(text = stringResource(R.string.success))
                },
                text = {
                    Text(text = stringResource(R.string.shipping_easy_congratulations_connected_message))
                }
            )
        }

    }
}

/**
 * Shows the Disconnected layout with sample keys and no-op callbacks. The paste icons therefore
 * clear their fields in the preview.
 */
@Preview()
@Composable
fun Previewer() {
    ShippingEasyAccountStatusScreen(
        keys = ShippingEasyKeys(
            apiKey = "apiKey",
            apiSecret = "apiSecret",
            storeApiKey = "storeApiKey"
        ),
        status = ShippingEasyStatus.Disconnected,
        showSavedDialog = false,
        saveShippingEasyKeys = {},
        getTextFromClipboard = { "" },
        deactivateShippingEasy = {}
    )
}
