/*
 * Renders a setup step that asks whether to buy a card reader. Depending on the answer, it shows
 * either the reader's image, price, features and two link buttons, or a recommendation text.
 * CardReaderChoiceScreen keeps the current yes/no choice in local Compose state and reports each
 * tap to the caller through setCardPurchase, while SetupScreenScaffold handles navigation through
 * onNext and onPrevious. CardReaderButton draws each option as a clickable row with a checkmark,
 * and the two calls pass opposite flags so that exactly one option is marked at a time.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.openUrl
import com.gallelor.wayroo.R

/**
 * Each option tap updates the local choice before calling setCardPurchase, so the screen redraws
 * from its own state even if the caller does not pass a new state back. The state parameter
 * supplies the step counts, the price and the initial choice.
 */
@Composable
fun CardReaderChoiceScreen(
    state: ProPayState.CreditCardReaderChoiceState,
    setCardPurchase: (Boolean) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {

    // The scroll state is remembered across recompositions and handed to the scaffold, which
    // applies it to the scrolling content.
    val scrollState = rememberScrollState()
    SetupScreenScaffold(
        showPrevious = true,
        currentStep = state.step,
        totalSteps = state.totalSteps,
        subtitle = stringResource(id = R.string.purchase_card_reader),
        onNextClick = onNext,
        onPreviousClick = onPrevious,
        scrollState = scrollState
    ) {

        // Seeded once from readerInfo.deviceQuantity (for example, a count of 0 starts on the "no" option).
        // With no remember key, later changes to state do not reset it; after that only the two
        // buttons change it.
        val readerPurchase = remember {
            mutableStateOf(state.readerInfo.deviceQuantity > 0)
        }

        Text(
            text = stringResource(R.string.card_reader_question),
            style = MaterialTheme.typography.h5
        )

        Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))

        // The checkmark follows readerPurchase.value. Tapping this option when it is already
        // chosen still sets true again and calls setCardPurchase(true) once more.
        CardReaderButton(
            text = stringResource(id = R.string.card_reader_affirmative_purchase),
            onClick = {
                readerPurchase.value = true
                setCardPurchase(true)
            },
            enabled = readerPurchase.value
        )

        // This button gets the negated flag, so its checkmark shows only when the choice is false.
        CardReaderButton(
            text = stringResource(id = R.string.card_reader_negative_purchase),
            onClick = {
                readerPurchase.value = false
                setCardPurchase(false)
            },
            enabled = !readerPurchase.value
        )

        Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))

        // Switching options swaps this whole block, so the price, features and links exist only
        // while the yes option is chosen.
        if (readerPurchase.value) {

            Image(
                painter = painterResource(id = R.drawable.card_reader),
                contentDescription = stringResource(id = R.string.card_reader_description),
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.size(defaultDimensions().standardMargin))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes all leftover width, which pushes the text to the right
                // end of the row.
                Spacer(modifier = Modifier.weight(1f, fill = true))
                // The price_template resource is formatted with state.price as its only argument.
                Text(text = stringResource(id = R.string.price_template, state.price))
            }

            Spacer(modifier = Modifier.size(defaultDimensions().standardMargin))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.weight(1f, fill = true))
                Text(text = stringResource(id = R.string.card_reader_cost_subtitle_text))
            }

            Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))
            Text(
                text = stringResource(R.string.features),
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))
            Text(
                text = stringResource(id = R.string.card_reader_first_point),
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.size(defaultDimensions().standardMargin))
            Text(
                text = stringResource(id = R.string.card_reader_second_point),
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.size(defaultDimensions().standardMargin))
            Text(
                text = stringResource(id = R.string.card_reader_third_point),
                style = MaterialTheme.typography.h5
            )

            Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))

            // The context is read here during composition because the onClick lambdas below run
            // outside composition, where LocalContext.current cannot be read. The lambdas capture
            // this value instead.
            val context = LocalContext.current

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each link's URL is read from string resources at click time and passed to
                // openUrl. The weight gives this button the remaining width, so the warranty
                // button keeps its natural size at the row's end.
                Button(
                    onClick = {
                        context.openUrl(context.getString(R.string.propay_refund_link))
                    },
                    modifier =
                    Modifier.weight(1f, fill = true),
                    content = returnPolicyLink
                )
                Button(
                    onClick = {
                        context.openUrl(context.getString(R.string.propay_warranty_link))
                    },
                    content = warrantyLink
                )
            }
        } else {
            // This text is shown only when the no option is chosen.
            Text(
                text = stringResource(id = R.string.card_reader_recommendation),
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.size(defaultDimensions().interposedMargin))
            Text(
                text = stringResource(id = R.string.card_reader_purchase_location),
                style = MaterialTheme.typography.h5
            )
        }
    }

}

/**
 * Despite its name, enabled does not turn off clicking; the row is always clickable, and the flag
 * only decides whether the checkmark is drawn.
 */
@Composable
fun CardReaderButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean
) {

    // Padding comes before clickable in the chain, so the vertical padding lies outside the touch
    // and ripple area.
    Row(
        modifier = Modifier
            .padding(vertical = defaultDimensions().interposedMargin)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the label fill the row and pushes the checkmark to the right edge.
        Text(
            text = text,
            modifier = Modifier.weight(weight = 1f, fill = true),
            style = MaterialTheme.typography.h5
        )

        // Checkmark marks the selected option
        if (enabled) {
            // Coil loads the drawable resource id at a fixed 24dp. Both options use the same
            // content description.
            AsyncImage(
                model = R.drawable.checkmark_icon,
                contentDescription = stringResource(id = R.string.card_reader_affirmative_image_description),
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
