/*
 * Shows the policies preference screen, backed by the shared view model's data store. It shows its
 * own dialog for LimitedEditTextPreference items and leaves every other preference type to the
 * default dialog handling.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.wayroo.R

class PoliciesSettingsFragment : PreferenceFragmentCompat() {
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.policies_preferences, rootKey)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference !is LimitedEditTextPreference) {
            super.onDisplayPreferenceDialog(preference)
            return
        }
        // A fragment already registered under this tag means a dialog is showing, so a repeated
        // tap opens no second one.
        if (parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
            return
        }

        val dialogFragment = LimitedEditTextPreferenceDialogFragment()
        // The dialog gets only the preference key. The target fragment links it back to this
        // screen, which holds the preference.
        val bundle = Bundle(1).apply { putString("key", preference.key) }
        dialogFragment.arguments = bundle
        dialogFragment.setTargetFragment(this, 0)
        dialogFragment.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
    }

    companion object {
        private const val DIALOG_FRAGMENT_TAG =
            "androidx.preference.PreferenceFragment.DIALOG"
    }
}
