/*
 * Builds the ProPay reports menu and routes each report click to the shared settings view model.
 * The store info manager is injected in onAttach, which runs before onCreatePreferences reads it
 * to decide whether the credit card section stays. Most keys load a ProPay page; the revenue and
 * profit entry dispatches a state machine action instead.
 */
package com.gallelor.luci.ui.settings.reports

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

class ProPayReportsFragment : PreferenceFragmentCompat() {
    val viewModel: SettingsViewModel by activityViewModels()
    /**
     * Set only by the injection in onAttach; reading it before then throws.
     */
    lateinit var storeInfoManager: StoreInfoManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectProPayReportsFragment(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
            R.xml.propay_report_menu_settings,
            rootKey
        )
        // With no store info value yet the section is kept, and this check runs once without
        // reacting to later updates.
        val storeInfo = storeInfoManager.storeInfoLiveData.value ?: return

        // Uninitialized store info is treated the same as ProPay not being accepted.
        if (!storeInfo.initialized || !storeInfo.isProPayAccepted) {
            val section = findPreference<Preference>(CREDIT_CARD_HEADER_KEY) ?: return
            preferenceScreen.removePreference(section)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys not listed here do nothing before the base handler runs.
        when (preference.key) {
            "card_transactions" -> viewModel.loadProPayPage(ProPayPages.TransactionReport.instance)
            "search_card_transactions" -> viewModel.loadProPayPage(ProPayPages.ReportAdvancedTransactionSearch.instance)
            "consolidated_fees" -> viewModel.loadProPayPage(ProPayPages.ReportConsolidatedFees.instance)
            "chargebacks" -> viewModel.loadProPayPage(ProPayPages.RiskListChargeBacks.instance)
            "limits_rates_fees" -> viewModel.loadProPayPage(ProPayPages.ReportLimitsRatesAndFees.instance)
            "revenue_and_profit" -> viewModel.stateMachine.dispatch(SettingsActions.ViewRevenueAndProfit())
        }
        return super.onPreferenceTreeClick(preference)
    }

    companion object {
        private const val CREDIT_CARD_HEADER_KEY = "credit_card_category"
    }
}
