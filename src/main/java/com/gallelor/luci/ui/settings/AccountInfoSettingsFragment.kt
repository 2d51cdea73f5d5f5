/*
 * Shows the account info preference screen, with values read and written through the
 * activity-scoped SettingsViewModel's data store.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.wayroo.R

class AccountInfoSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating, so the preferences use this store.
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.account_info_preferences, rootKey)
    }

    private val viewModel: SettingsViewModel by activityViewModels()
}
