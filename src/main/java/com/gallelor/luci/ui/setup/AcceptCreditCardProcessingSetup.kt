/*
 * Draws one full-screen setup step: a centered, vertically scrollable column on the dark primary
 * surface with a title, a subtitle, a continue button, and a footer made of a caption and a logo.
 * The button's label is the shared lambda from
 * ComposableSingletonsAcceptCreditCardProcessingSetupKt. Pressing the button only invokes the
 * caller's onNext, so moving the setup flow forward is left to the caller.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.colorPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.wayroo.R

/**
 * Spacing between blocks comes from defaultDimensions(): outerMargin after the title,
 * interposedMargin before the button and halfMargin between the caption and the logo.
 */
@Composable
fun AcceptCreditCardProcessingScreen(
    state: SetupState.AcceptCreditCardProcessingSetup,
    storeInfoManager: StoreInfoManager,
    onNext: () -> Unit,
) {
    // The state is remembered across recompositions, so the scroll position survives them. It
    // backs the column's verticalScroll, so content taller than the screen stays reachable.
    val mainScrollState = rememberScrollState()

    Surface(
        color = MaterialTheme.colors.colorPrimaryDark()
    ) {
        // Padding comes before verticalScroll in the chain, so the margin sits outside the
        // scrolling area rather than scrolling with the content.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(defaultDimensions().interposedMargin)
                .verticalScroll(mainScrollState)
        ) {
            Text(
                text = stringResource(R.string.credit_card_processing_title),
                modifier = Modifier
                    .fillMaxWidth(1f),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3
            )

            Spacer(modifier = Modifier.height(defaultDimensions().outerMargin))

            Text(
                text = stringResource(R.string.credit_card_processing_subtitle),
                modifier = Modifier
                    .fillMaxWidth(1f),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )

            Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))

            // The button wraps its label in both directions. Because the label lambda comes from a
            // shared object, the same instance is passed on every recomposition.
            Button(
                onClick = onNext,
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth(),
                content = ComposableSingletonsAcceptCreditCardProcessingSetupKt.continueButtonLabel
            )

            // Pushes the footer to the bottom of the column
            Spacer(modifier = Modifier.weight(1f, true))

            // This color is read from the Android resource through the current Context rather than
            // from the theme, and its ARGB int is converted to a Compose Color.
            Text(
                text = stringResource(R.string.powered_by),
                color = Color(LocalContext.current.getColor(R.color.low_white)),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.caption
            )

            Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))

            // Coil loads the drawable by resource id. The logo is pinned to 20.dp tall while its
            // width wraps to the image.
            AsyncImage(
                model = R.drawable.ic_wayroo_logo,
                contentDescription = stringResource(R.string.avatar),
                modifier = Modifier
                    .height(20.dp)
                    .wrapContentWidth()
            )
        }
    }
}
