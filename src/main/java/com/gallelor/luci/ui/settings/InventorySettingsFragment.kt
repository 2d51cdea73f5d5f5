/*
 * Shows inventory preferences backed by the shared SettingsViewModel's data store. The
 * newItemsVisibleByDefault switch passes each user change to the view model. The switch is seeded
 * from storeInfo when the view is created, which runs after onCreatePreferences has inflated it.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.gallelor.wayroo.R

class InventorySettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come before inflation so the preferences read and write this store.
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.inventory_preferences, rootKey)

        // If no preference has this key, the safe call skips it and no listener is set.
        findPreference<SwitchPreferenceCompat>("newItemsVisibleByDefault")?.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    viewModel.setNewItemsVisibleByDefault(newValue as Boolean)
                    // Returning true lets the switch accept and keep the new value.
                    true
                }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The !! throws if storeInfo is null, so it must be loaded before this screen opens.
        val storeInfo = viewModel.dataStore.storeInfo!!

        // Setting isChecked in code does not call the change listener above, so this seeding does
        // not reach the view model.
        findPreference<SwitchPreferenceCompat>("newItemsVisibleByDefault")?.apply {

            isChecked = storeInfo.newItemsVisibleByDefault
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * activityViewModels shares one instance with the activity's other settings fragments.
     */
    private val viewModel: SettingsViewModel by activityViewModels()
}
