/*
 * Renders one step of a payment-account sign-up flow inside the shared setup scaffold. It lists
 * the one-time setup fee, processing rates and per-event fees taken from state.conditions, then
 * shows a logo and a button that opens the terms URL. The scaffold's next button, labelled as an
 * agreement, calls onNext, and its previous button calls onPrevious. Each label and value pair is
 * drawn by TermsAndConditionsItem.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.openUrl
import com.gallelor.wayroo.R

/**
 * Stateless apart from scroll position: every value shown comes from state, and navigation is left
 * to the two callbacks.
 */
@Composable
fun SignUpFeesTermsConditionsScreen(
    state: ProPayState.SignUpFeesTermsConditionsState,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    // Remembered so the scroll position survives recomposition; the scaffold receives it to make
    // the content scroll.
    val scrollState = rememberScrollState()

    // The scaffold draws the step indicator from state.page out of state.totalPages.
    SetupScreenScaffold(
        showPrevious = true,
        nextLabel = stringResource(id = R.string.agree),
        onNextClick = onNext,
        onPreviousClick = onPrevious,
        currentStep = state.page,
        totalSteps = state.totalPages,
        scrollState = scrollState,
        subtitle = stringResource(id = R.string.terms_and_conditions_header)
    ) {
        Text(
            text = stringResource(id = R.string.one_time_account_setup_fee),
            style = MaterialTheme.typography.subtitle2
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // Dollar fields go through formatCurrency, while percentage fields below go through string
        // templates.
        TermsAndConditionsItem(
            key = stringResource(id = R.string.propay_account_setup_fee_header),
            value = formatCurrency(state.conditions.accountSetUpFeeDollar)
        )
        // The larger halfMargin separates sections, and interposedMargin separates items within a
        // section.
        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
        Text(
            text = stringResource(id = R.string.processing_and_fees),
            style = MaterialTheme.typography.subtitle2
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // The percentage field is multiplied by 100 before formatting, so a stored fraction such
        // as 0.029 is passed to the template as 2.9.
        TermsAndConditionsItem(
            key = stringResource(id = R.string.rate_card_reader_header),
            value = stringResource(
                id = R.string.fee_template,
                state.conditions.cardReaderPercentage * 100
            )
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // This template takes two arguments, the percentage and then the flat dollar fee, so their
        // order must match its placeholders.
        TermsAndConditionsItem(
            key = stringResource(id = R.string.rate_manual_card_header),
            value = stringResource(
                id = R.string.transaction_fee_template,
                state.conditions.manualCardEntryPercentage * 100,
                state.conditions.manualCardEntryFeeDollar
            )
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        TermsAndConditionsItem(
            key = stringResource(id = R.string.chargeback_fee_header),
            value = formatCurrency(state.conditions.chargebackFeeDollar)
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        TermsAndConditionsItem(
            key = stringResource(id = R.string.ach_reject_fee_header),
            value = formatCurrency(state.conditions.achRejectionFeeDollar)
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        TermsAndConditionsItem(
            key = stringResource(id = R.string.ach_out_fee_header),
            value = formatCurrency(state.conditions.achOutFeeDollar)
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        TermsAndConditionsItem(
            key = stringResource(id = R.string.flash_funds_fee_header),
            value = stringResource(
                id = R.string.fee_template,
                state.conditions.flashFundsDepositsPercentage * 100
            )
        )
        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
        Text(
            text = stringResource(id = R.string.terms_and_conditions),
            style = MaterialTheme.typography.subtitle2
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // Read here because CompositionLocal values can only be read in composable scope, not
        // inside the onClick lambda.
        val context = LocalContext.current
        // The model is a local drawable resource id rather than a remote address, drawn at a fixed
        // 56dp height.
        AsyncImage(
            model = R.drawable.propay_logo,
            contentDescription = stringResource(id = R.string.payment_secured_by_propay),
            modifier = Modifier.height(56.dp)
        )
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // Opening the terms only launches the URL through context; it does not advance the step,
        // which only the agree button does.
        Button(
            onClick = { context.openUrl(state.conditions.termsAndConditionsUrl) }
        ) { Text(text = stringResource(id = R.string.terms_and_conditions)) }
    }
}

/**
 * Lays out one fee row with the label first and the value after it.
 */
@Composable
fun TermsAndConditionsItem(key: String, value: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the label fill the width left over after the value, so long labels wrap
        // instead of pushing the value off screen.
        Text(
            text = key,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(defaultDimensions().halfMargin))
        Text(text = value)
    }
}
