/*
 * Shows the ShippingEasy settings screen in a ComposeView under MdcTheme. The view model is scoped
 * to the activity, so this fragment shares its SettingsViewModel with the activity's other
 * fragments.
 */
package com.gallelor.luci.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.components.ShippingEasySettingsRouter
import kotlinx.coroutines.flow.filterIsInstance

class ShippingEasySettingsFragment: Fragment() {

    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Only emissions that are SettingsState pass through to the UI.
        val flow = viewModel.state.filterIsInstance<SettingsState>()

        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // The state starts as null until the first emission, so
                    // ShippingEasySettingsRouter must handle null.
                    val state = flow.collectAsState(null)
                    ShippingEasySettingsRouter(state, viewModel)
                }
            }
        }
    }
}
