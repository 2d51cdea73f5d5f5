/*
 * Drives a ProPay fund management preference screen from the activity-shared settings view model.
 * Once the view exists, a collector tied to the view lifecycle copies the balance from the
 * manage-funds state into one preference's summary. Clicks on three preference keys each ask the
 * view model to load a different ProPay page.
 */
package com.gallelor.luci.ui.settings.reports

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class ProPayManageFundsSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Scoped to the activity, so this screen reads and drives the same state as other settings
     * screens sharing it.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
            R.xml.propay_manage_funds_preferences,
            rootKey
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the preferences XML has no entry with this key; the safe call below then drops
        // every balance update.
        val balancePref: Preference? = findPreference(PROPAY_AVAILABLE_BALANCE_KEY)
        val owner = viewLifecycleOwner
        // Collect settings state only while the view is at least started
        owner.lifecycleScope.launch {
            // Cancels collection when the view drops below STARTED and launches it again on
            // return.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state is SettingsState.ProPayManageFundsState) {
                        // Other state types leave the summary unchanged; a null balance shows the
                        // no-balance string.
                        balancePref?.summary = state.balance?.let { formatCurrency(it) }
                            ?: getString(R.string.no_balance_found)
                    }
                }
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            PROPAY_ADD_FUNDS_KEY -> {
                viewModel.loadProPayPage(ProPayPages.ManageFundsAddFundsToProPayAccount.instance)
            }
            PROPAY_TRANSFER_FUNDS_KEY -> {
                viewModel.loadProPayPage(ProPayPages.ManageFundsTransferFundsToBankAccount.instance)
            }
            PROPAY_INSTANT_TRANSFER_KEY -> {
                viewModel.loadProPayPage(ProPayPages.ManageFundsTransferFundsToDebitCard.instance)
            }
            else -> { }
        }
        // The returned value comes from the base class whichever branch ran.
        return super.onPreferenceTreeClick(preference)
    }

    companion object {
        private const val PROPAY_INSTANT_TRANSFER_KEY = "instant_transfer"
        private const val PROPAY_TRANSFER_FUNDS_KEY = "transfer_funds"
        private const val PROPAY_ADD_FUNDS_KEY = "add_funds"
        private const val PROPAY_AVAILABLE_BALANCE_KEY = "available_balance"
    }
}
