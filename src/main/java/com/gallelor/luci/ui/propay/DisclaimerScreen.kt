/*
 * Shows the introduction to pro-pay sign-up: a title, a block of sign-up details and a row of
 * action buttons, all in one scrolling column. Actions go out only through the two callbacks. The
 * sign-up button always calls onStartSignup, while onLogout can be reached only when showLogout is
 * true, which is false by default.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.wayroo.R

@Composable
fun DisclaimerScreen(
    state: ProPayState.DisclaimerState,
    showLogout: Boolean = false,
    onStartSignup: () -> Unit,
    onLogout: () -> Unit
) {
    val scrollState = rememberScrollState()

    // Padding comes before verticalScroll, so the margin stays fixed around the viewport while the
    // content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(defaultDimensions().standardMargin)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.propay_signup_title),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h5
        )

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        Text(
            text = stringResource(R.string.propay_signup_list),
            style = MaterialTheme.typography.body1
        )

        Spacer(modifier = Modifier.weight(1f, true))

        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showLogout is false, no logout button is placed and the Row holds only the
            // spacer and the sign-up button.
            if (showLogout)
                Button(
                    text = stringResource(R.string.logout),
                    onClick = onLogout
                )

            // This weighted spacer takes the Row's leftover width. That keeps the sign-up button
            // at the end edge whether or not the logout button is shown.
            Spacer(modifier = Modifier.weight(1f))

            Button(
                text = stringResource(R.string.sign_up_now),
                onClick = onStartSignup
            )
        }
    }
}
