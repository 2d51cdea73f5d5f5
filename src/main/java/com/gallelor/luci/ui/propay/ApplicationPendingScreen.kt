/*
 * Shows the read-only status of a pro-pay sign-up application. A full-width header band in the
 * theme's primary color holds a fixed label and a status message picked from the application's
 * status, and a disclaimer paragraph follows below it. Only the status field of the pending state
 * is read, and there are no callbacks, so the screen changes only when a new state is passed in.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.wayroo.R

@Composable
fun ApplicationPendingScreen(state: ProPayState.ApplicationPendingState) {
    // The scroll offset is remembered across recompositions, so a redraw with a new state keeps
    // the user's position.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Surface paints the primary background, and both texts inside use onPrimary so they
        // stay readable on it.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.primary
        ) {
            Column(
                modifier = Modifier.padding(defaultDimensions().standardMargin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.sign_up_status),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.subtitle1
                )

                Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
                Text(
                    text = stringResource(
                        when (state.status) {
                            // A null status shows the same text as an unsubmitted one. The when is
                            // used as a value, so it must cover every enum case plus null, and a
                            // new status value will not compile until it gets a string here.
                            ProPayStatus.UNSUBMITTED, null -> R.string.application_unsubmitted
                            ProPayStatus.PENDING -> R.string.reviewing_application
                            ProPayStatus.ACCEPTED -> R.string.application_accepted
                            ProPayStatus.REJECTED -> R.string.application_denied
                        }
                    ),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.h5
                )
            }
        }

        // This text sits outside the Surface, so it uses the default content color and has its own
        // margin.
        Text(
            text = stringResource(R.string.signing_up_disclaimer),
            modifier = Modifier.padding(defaultDimensions().standardMargin),
            style = MaterialTheme.typography.body1
        )
    }
}
