/*
 * Renders a setup step that collects three currency amounts (monthly sales estimate, average
 * transaction, largest transaction) and passes them on only when all are valid. Edits live in
 * local state that starts from state.information. Each field's change handler replaces that state
 * with a copy holding the newly parsed amount, which recomposes the screen. On Next, the edited
 * information goes to onProPayInformationUpdate before onNext runs, so the caller has the data
 * before moving on.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.compose.components.CurrencyMaskedTextField
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.components.onFocusScrollTo
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.parsePrice
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

@Composable
fun EstimatedSalesScreen(
    state: ProPayState.EstimatedSalesState,
    onProPayInformationUpdate: (ProPayInformation) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    val scrollState = rememberScrollState()
    // remember has no key, so the state is seeded once; a later change to state.information does
    // not overwrite the user's edits while this screen stays in composition.
    val informationState = remember { mutableStateOf(state.information) }
    val information = informationState.value

    // The null checks come first so the later comparisons can use the amounts as smart-cast
    // Doubles. An amount of 0.0 passes isWithinRange but still disables Next because of the > 0.0
    // checks.
    SetupScreenScaffold(
        showPrevious = true,
        isEnabled = information.monthlySalesEstimate != null &&
                information.averageTransaction != null &&
                information.largestTransaction != null &&
                information.monthlySalesEstimate > 0.0 &&
                information.averageTransaction > 0.0 &&
                information.largestTransaction > 0.0 &&
                information.monthlySalesEstimate.isWithinRange() &&
                information.averageTransaction.isWithinRange() &&
                information.largestTransaction.isWithinRange(),
        currentStep = state.currentStep,
        totalSteps = state.totalSteps,
        subtitle = stringResource(id = R.string.estimated_sales_subheader),
        onNextClick = {
            onProPayInformationUpdate(information)
            onNext()
        },
        onPreviousClick = onPrevious,
        scrollState = scrollState
    ) {
        val focusManager = LocalFocusManager.current
        Text(text = stringResource(id = R.string.estimated_sales_header))
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        // The error shows only for a non-null amount outside the range. An empty field (null)
        // shows no error here but still keeps Next disabled.
        ErrorScaffold(
            visible = information.monthlySalesEstimate?.let { !it.isWithinRange() } ?: false,
            errorMessage = stringResource(
                id = R.string.out_of_range
            )
        ) { hasError ->
            CurrencyMaskedTextField(
                modifier = Modifier.fillMaxWidth().onFocusScrollTo(scrollState),
                onValueChange = {
                    informationState.value = information.copy(
                        monthlySalesEstimate = it.parsePrice()
                    )
                },
                suffix = { Text(stringResource(id = R.string.monthly)) },
                rawValue = formatCurrency(information.monthlySalesEstimate ?: 0.0),
                focusManager = focusManager,
                hasError = hasError
            )
        }
        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
        ErrorScaffold(
            visible = information.averageTransaction?.let { !it.isWithinRange() } ?: false,
            errorMessage = stringResource(
                id = R.string.out_of_range
            )
        ) { hasError ->
            CurrencyMaskedTextField(
                modifier = Modifier.fillMaxWidth().onFocusScrollTo(scrollState),
                onValueChange = {
                    informationState.value = information.copy(averageTransaction = it.parsePrice())
                },
                suffix = { Text(stringResource(id = R.string.average)) },
                rawValue = formatCurrency(information.averageTransaction ?: 0.0),
                focusManager = focusManager,
                hasError = hasError
            )
        }
        Spacer(modifier = Modifier.height(defaultDimensions().halfMargin))
        ErrorScaffold(
            visible = information.largestTransaction?.let { !it.isWithinRange() } ?: false,
            errorMessage = stringResource(
                id = R.string.out_of_range
            )
        ) { hasError ->
            CurrencyMaskedTextField(
                modifier = Modifier.fillMaxWidth().onFocusScrollTo(scrollState),
                onValueChange = {
                    informationState.value = information.copy(
                        largestTransaction = it.parsePrice()
                    )
                },
                suffix = { Text(stringResource(id = R.string.largest)) },
                rawValue = formatCurrency(information.largestTransaction ?: 0.0),
                focusManager = focusManager,
                hasError = hasError
            )
        }
    }
}

/**
 * Both bounds are exclusive: -1 and 2000000000 fail, while 1999999999.99 passes. Values between -1
 * and 0 pass this check, but the screen's separate > 0.0 test still rejects them.
 */
fun Double.isWithinRange(): Boolean {
    return this > -1 && this < 2000000000
}
