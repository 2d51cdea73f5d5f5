/*
 * Builds the card-management preference screen from an XML resource and maps six preference keys
 * to ProPay card pages. Each page is loaded through the settings view model shared with the host
 * activity.
 */
package com.gallelor.luci.ui.settings.reports

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

class ProPayCardManagementSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Scoped to the activity, so this fragment and the other screens of that activity share one
     * instance.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.propay_card_management_preferences, rootKey)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A key not listed here, or a null key, matches no branch and only reaches the base
        // handler.
        when (preference.key) {
            "current_card_info" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardIndex.instance)
            }
            "report_lost_card" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardLostOrStolenCard.instance)
            }
            "activate_card" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardActivateCard.instance)
            }
            "reissue" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardReissueCard.instance)
            }
            "update_pin" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardUpdatePin.instance)
            }
            "request_card" -> {
                settingsViewModel.loadProPayPage(ProPayPages.ProPayCardRequestCard.instance)
            }
        }
        // Called after any page request, so the base class still sees every click and decides the
        // return value.
        return super.onPreferenceTreeClick(preference)
    }
}
