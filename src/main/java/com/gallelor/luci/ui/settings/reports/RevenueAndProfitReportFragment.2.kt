package com.gallelor.luci.ui.settings.reports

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
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.SettingsViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Shows the revenue and profit report as a Compose page, fed by the activity-scoped settings state
 * and the store configuration.
 */
class RevenueAndProfitReportFragment : Fragment() {

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    /**
     * Scoped to the activity, so the settings state is shared with other settings screens rather
     * than recreated here.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before onCreateView, which reads storeConfigurationManager; a
        // lateinit read before this throws.
        getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only report-related states pass; other settings states emitted on the shared flow never
        // reach this page.
        val state = settingsViewModel.state.filter {
            it is SettingsState.LoadingRevenueAndProfitState || it is SettingsState.RevenueAndProfitState
        }
        // Waits for a non-null configuration; a missing orders section or flag counts as false.
        val isAmountWithTaxBeingClaimed: Flow<Boolean> = storeConfigurationManager.configFlow
            .filterNotNull()
            .map { store ->
                store.orders?.isTaxReimbursement ?: false
            }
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
