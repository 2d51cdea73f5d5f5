/*
 * Builds the bank-account preference screen from an XML resource and sends clicks on two keys to
 * ProPay page loads in the settings view model shared with the host activity.
 */
package com.gallelor.luci.ui.settings.reports

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

class ProPayBankAccountSettingsFragment : PreferenceFragmentCompat() {

    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.propay_bank_account_preferences, rootKey)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "update_checking" -> {
                settingsViewModel.loadProPayPage(ProPayPages.AccountAddUpdateCheckingAccount.instance)
            }
            "update_instant_funding" -> {
                settingsViewModel.loadProPayPage(ProPayPages.AccountAddUpdateFlashFundAccount.instance)
            }
        }
        // Runs for every click, whether or not a key matched, so the base class still handles it
        // and its result is what the caller gets.
        return super.onPreferenceTreeClick(preference)
    }
}
