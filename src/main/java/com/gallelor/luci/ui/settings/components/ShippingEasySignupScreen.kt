/*
 * Renders a sign-up form for a new ShippingEasy account. It shows the given email and collects a
 * password and its confirmation. The sign-up button is enabled only when the email is non-blank,
 * the password is 8 to 30 characters, both entries match, and no request is in flight. Tapping it
 * passes the password to createShippingEasyAccount and then clears ready, which disables the
 * fields and shows a spinner in the button. A second button below the divider calls
 * connectExistingShippingEasy so the user can link an account that already exists.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.HiddenPasswordTextField
import com.gallelor.luci.compose.components.UnorderedList
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R
import androidx.compose.foundation.layout.RowScope

/**
 * Used as the content of the confirmation password field below.
 */
val reenterPasswordLambda = @Composable {
    Text(stringResource(R.string.reenter_password))
}
/**
 * This lambda has a RowScope receiver so it can be passed directly as the content of the material
 * Button at the bottom of the screen.
 */
val connectToExistingLambda: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.shipping_easy_connect_to_existing),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(defaultDimensions().interposedMargin),
        style = MaterialTheme.typography.body1,
    )
}

@Composable
fun ShippingEasySignupScreen(
    shippingEasyEmail: String,
    createShippingEasyAccount: (String) -> Unit,
    connectExistingShippingEasy: () -> Unit,
    scrollState: ScrollState = rememberScrollState()
) {
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // ready starts true, and the only code in this composable that changes it is the sign-up
    // click, which sets it to false. The form stays locked for as long as this state is kept.
    var ready by remember { mutableStateOf(true) }
    Column(
        Modifier
            .padding(defaultDimensions().standardMargin)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.shipping_easy_30_day_trial),
            style = MaterialTheme.typography.subtitle1
        )
        UnorderedList(
            lines = listOf(
                stringResource(R.string.shipping_easy_print_shipping_labels),
                stringResource(R.string.shipping_easy_discounted_rates),
                stringResource(R.string.shipping_easy_customers_track_orders),
                stringResource(R.string.shipping_easy_email_marketing_tools)
            )
        )
        Spacer(Modifier.height(defaultDimensions().standardMargin))
        Column(
            modifier = Modifier.padding(defaultDimensions().interposedMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.shipping_easy_email),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = shippingEasyEmail,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(defaultDimensions().interposedMargin)
            )
            Spacer(Modifier.padding(defaultDimensions().interposedMargin))
            // The error is flagged whenever the length is outside 8 to 30, counting Kotlin string
            // length. initialVisible is true only when the password is non-empty.
            ErrorScaffold(
                visible = password.length < 8 || password.length > 30,
                errorMessage = stringResource(
                    R.string.password_must_be_between_X_and_Y_characters,
                    "8",
                    "30"
                ),
                initialVisible = password.isNotEmpty()
            ) {
                Text(
                    text = stringResource(R.string.password),
                    style = MaterialTheme.typography.body1
                )
                HiddenPasswordTextField(
                    password,
                    ready,
                    { password = it })
            }
            Spacer(Modifier.padding(defaultDimensions().interposedMargin))
            // The mismatch error is flagged whenever the two entries differ. initialVisible is
            // true when their lengths match, for example "abc" and "abd".
            ErrorScaffold(
                visible = confirmPassword != password,
                errorMessage = stringResource(R.string.both_passwords_must_match),
                initialVisible = confirmPassword.length == password.length
            ) {
                Text(
                    text = stringResource(R.string.confirm_password),
                    style = MaterialTheme.typography.body1
                )
                HiddenPasswordTextField(
                    confirmPassword,
                    ready,
                    { confirmPassword = it },
                    content = reenterPasswordLambda
                )
            }
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
            // For example, a 7-character password keeps the button disabled. An 8-character
            // password typed identically twice, with a non-blank email and ready still true,
            // enables it.
            val enabled =
                shippingEasyEmail.isNotBlank() && password.length >= 8 && password.length <= 30 && password == confirmPassword && ready
            // The callback runs before ready is cleared. From then on the button is disabled,
            // which blocks a second submission.
            Button(
                onClick = {
                    createShippingEasyAccount(password)
                    ready = false
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(defaultDimensions().interposedMargin)
                    .fillMaxWidth(),
                enabled = enabled
            ) {
                // While a request is pending, a spinner replaces the label.
                if (ready)
                    Text(
                        text = stringResource(R.string.shipping_easy_sign_up_for),
                        modifier = Modifier.padding(defaultDimensions().interposedMargin),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.button
                    )
                else CircularProgressIndicator()
            }
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
            Divider(
                modifier = Modifier.height(defaultDimensions().horizontalRuleWidth),
                color = MaterialTheme.colors.colorOnPrimaryDark()
            )
            Spacer(Modifier.height(defaultDimensions().interposedMargin))
            Text(
                text = stringResource(R.string.shipping_easy_already_have),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            // Clicking this button only calls connectExistingShippingEasy. It does not read the
            // password fields or check ready.
            Button(
                onClick = { connectExistingShippingEasy() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(defaultDimensions().interposedMargin),
                content = connectToExistingLambda
            )
        }
    }
}
