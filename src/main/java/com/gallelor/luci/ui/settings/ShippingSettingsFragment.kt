/*
 * Builds the shipping settings screen from R.xml.shipping_preferences and stores its values
 * through the view model's dataStore. Edits to the minimum order total, changes to the
 * free-shipping switch and taps on the pickup entry are sent as SettingsActions to the view
 * model's state machine. The view model is scoped to the activity, so this state is shared with
 * the activity's other fragments. When the current state is ChangeFreeShippingSettings,
 * onCreateView adds an Enabled or Disabled status line to the pickup entry's summary.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.parsePrice
import com.gallelor.wayroo.R

class ShippingSettingsFragment : PreferenceFragmentCompat() {
    val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // onCreatePreferences has already run by this point, so the preference exists and can be
        // given the fragment's root view.
        this.findPreference<ShippingWeightPreference>("shippingWeight")?.rootView = view

        // The state is read once here, so the pickup summary is not refreshed by later state
        // changes.
        val state = viewModel.state.value
        (state as? SettingsState.ChangeFreeShippingSettings)?.let { it ->
            val enabled = it.freeShipping ?: viewModel.dataStore.storeInfo!!.pickupPolicy.allowInStorePickup

            this.findPreference<Preference>("modifyOrderPickUp")?.let { pickupPref ->
                pickupPref.summary = "${getString(R.string.order_pick_up_description)}\n\n${
                    getString(R.string.order_status_template, if (enabled) "Enabled" else "Disabled")
                }"
            }
        }

        return view
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "modifyOrderPickUp" -> {
                viewModel.stateMachine.dispatch(
                    SettingsActions.BeginModifyingLocalPickUp()
                )
            }
        }

        // The super call still runs, so the default handling for any preference, including this
        // one, continues to apply.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must be set before the XML is inflated so the preferences read and write their
        // values through the data store.
        preferenceManager.preferenceDataStore = viewModel.dataStore
        setPreferencesFromResource(R.xml.shipping_preferences, rootKey)
        val minimumOrderTotal =
            this.findPreference<EditTextPreference>("minimumOrderTotal")?.also {
                it.summaryProvider = MinimumOrderTotalSummaryProvider()
            }
        // Offers a numeric keyboard that accepts a decimal point, but has no sign flag.
        minimumOrderTotal?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }

        minimumOrderTotal?.setOnPreferenceChangeListener { _, newValue ->
            viewModel.stateMachine.dispatch(SettingsActions.ChangeMinimumOrderFee(newValue.toString().parsePrice()))
            // Returning true lets the preference save the new value.
            true
        }

        // Sends the switch value with the saved minimum total; blank text becomes "$0.00" before
        // parsing, and a missing preference sends null.
        this.findPreference<SwitchPreferenceCompat>("allowFreeShipping")?.setOnPreferenceChangeListener { preference, newValue ->
            viewModel.stateMachine.dispatch(
                SettingsActions.ChangeFreeShippingSettings(
                    newValue as Boolean,
                    minimumOrderTotal?.text?.trim()?.ifBlank {
                        "$0.00"
                    }?.parsePrice()
                )
            )
            true
        }
    }
}
