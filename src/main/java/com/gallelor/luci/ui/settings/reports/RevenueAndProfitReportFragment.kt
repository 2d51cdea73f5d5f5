/*
 * Shows a revenue-and-profit report as a Compose screen inside a fragment. On attach the fragment
 * gets its store configuration injected. It then gives the composable two flows: the settings
 * state narrowed to the report's loading and loaded states, and a flag for whether the store
 * claims tax reimbursement. The composable shows a spinner until a loaded state arrives. It then
 * lists each month's or each year's figures, chosen with a tab row whose selection lives only in
 * composition.
 */
package com.gallelor.luci.ui.settings.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.gallelor.luci.api.models.body.PeriodData
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.utils.formatCurrency
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.SettingsViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

/**
 * A top-level value, so every recomposition passes the tab this same lambda instance; the yearly
 * label below works the same way.
 */
private val monthlyLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.monthly), style = MaterialTheme.typography.body1)
}

private val yearlyLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.yearly), style = MaterialTheme.typography.body1)
}

class RevenueAndProfitReportFragment : Fragment() {

    /**
     * Set by the app component in onAttach; reading it earlier throws, as for any unset lateinit.
     */
    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so the configuration manager is ready when the tax-flag flow
        // is built.
        getAppComponent().injectRevenueAndProfitReportFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Drops every other settings state, so the page sees only a loading or loaded report
        // state.
        val state = settingsViewModel.state.filter {
            it is SettingsState.LoadingRevenueAndProfitState || it is SettingsState.RevenueAndProfitState
        }
        // Skips null configurations; a store with no orders section counts as not claiming tax
        // reimbursement, giving false.
        val isAmountWithTaxBeingClaimed: Flow<Boolean> = storeConfigurationManager.configFlow
            .filterNotNull()
            .map { store ->
                store.orders?.isTaxReimbursement ?: false
            }
        // The view is a Compose host, themed by MdcTheme from the Material Components theme of the
        // context.
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    RevenueAndProfitPage(
                        state,
                        isAmountWithTaxBeingClaimed
                    )
                }
            }
        }
    }
}

/**
 * Revenue and profit figures per month or per year, switched with the two tabs labelled by
 * [monthlyLambda] and [yearlyLambda]; a spinner shows until the report has loaded.
 */
@Composable
fun RevenueAndProfitPage(state: Flow<State>, isAmountWithTaxBeingClaimed: Flow<Boolean>) {
    // Null until the filtered flow emits; null, like the loading state, takes the spinner branch
    // below.
    val current = state.collectAsState(initial = null).value
    // Starts as false, so until the configuration arrives the sales-tax row shows plain sales tax.
    val taxClaimed = isAmountWithTaxBeingClaimed.collectAsState(initial = false).value
    // Defaults to monthly and is kept only in composition, so the choice is lost when the view is
    // rebuilt.
    var showYearly by remember { mutableStateOf(false) }
    if (current !is SettingsState.RevenueAndProfitState) {
        FullPageLoadingIndicator()
        return
    }
    Column(Modifier.fillMaxSize()) {
        // Index 0 is monthly and 1 is yearly, matching the order of the two tabs.
        TabRow(selectedTabIndex = if (showYearly) 1 else 0) {
            Tab(selected = !showYearly, onClick = { showYearly = false }, text = monthlyLambda)
            Tab(selected = showYearly, onClick = { showYearly = true }, text = yearlyLambda)
        }
        // Pairs each period with its heading: the year alone for yearly data, or the month and
        // year joined by a space for monthly data.
        val periods: List<Pair<String, PeriodData>> = if (showYearly) {
            current.data.yearly.map { it.year.toString() to it }
        } else {
            current.data.monthly.map { "${it.month} ${it.year}" to it }
        }
        LazyColumn(Modifier.padding(defaultDimensions().standardMargin)) {
            // Destructures each pair into heading and figures; the list is rebuilt on
            // recomposition, so switching tabs replaces every item.
            items(periods) { (title, period) ->
                Text(title, style = MaterialTheme.typography.h6)
                PeriodRow(R.string.help_text_total_sales_header, formatCurrency(period.totalSales))
                PeriodRow(R.string.help_text_cash_check_header, formatCurrency(period.cashAndCheckSales))
                PeriodRow(R.string.help_text_credit_debit_header, formatCurrency(period.creditAndDebitSales))
                PeriodRow(R.string.help_text_personal_use_header, formatCurrency(period.personalUseSales))
                PeriodRow(R.string.help_text_shipping_handling_header, formatCurrency(period.shippingAndHandling))
                PeriodRow(R.string.help_text_returns_header, formatCurrency(period.returns))
                PeriodRow(R.string.help_text_chargebacks_header, formatCurrency(period.chargebacks))
                PeriodRow(R.string.help_text_give_aways_header, formatCurrency(period.freeItemAmount))
                PeriodRow(R.string.help_text_cost_goods_sold_header, formatCurrency(period.costOfGoods))
                // A store claiming tax reimbursement sees the reimbursed total in place of the tax.
                PeriodRow(
                    R.string.help_text_sales_tax_header,
                    formatCurrency(if (taxClaimed) period.totalTaxReimbursement else period.salesTax)
                )
                PeriodRow(R.string.help_text_profit_header, formatCurrency(period.profit))
                // Shows the margin as stored with a percent sign appended, without the currency
                // formatting used above.
                PeriodRow(R.string.help_text_profit_margin_header, "${period.profitMargin}%")
                Spacer(Modifier.height(defaultDimensions().standardMargin))
            }
        }
    }
}

/**
 * Draws one report line from a string resource ID; the label takes all spare width through weight
 * 1, pushing the value to the right edge.
 */
@Composable
private fun PeriodRow(label: Int, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(stringResource(label), Modifier.weight(1f), style = MaterialTheme.typography.body1)
        Text(value, style = MaterialTheme.typography.body1)
    }
}
