/*
 * Hosts a Compose screen for choosing the store's time zone, using the activity-scoped
 * SettingsViewModel. The screen starts on the store's saved zone, or on the device zone when none
 * is set. Each selection is passed to changeStoreTimeZoneId.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.ui.settings.components.TimeZoneSettingsScreen
import java.util.Calendar

class TimeZoneSettingsFragment : Fragment() {

    private val viewModel by activityViewModels<SettingsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The device's default zone ID, such as "Europe/Paris", used when the store has none.
            val defaultValue = Calendar.getInstance().timeZone.toZoneId().id
            // Requires storeInfo to be loaded already; a null throws here.
            val timezoneId = viewModel.dataStore.storeInfo!!.timeZoneId
            setContent {
                MdcTheme {
                    TimeZoneSettingsScreen(
                        timezoneId ?: defaultValue,
                        viewModel::changeStoreTimeZoneId
                    )
                }
            }
        }
    }
}
