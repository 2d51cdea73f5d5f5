/*
 * Hosts the ProPay sign-up flow in a ComposeView. The activity-shared ProPayViewModel's state is
 * narrowed to ProPayState values and handed, with both view models, to ProPayStateRouter inside
 * MdcTheme. Injection runs in onAttach, so appConfig is set before any view is built.
 */
package com.gallelor.luci.ui.propay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.login.AuthViewModel
import com.google.android.material.composethemeadapter.MdcTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance

/**
 * A container class that manages the ProPay sign-up screens.
 */
class ProPayManagerFragment : Fragment() {

    private val viewModel: ProPayViewModel by activityViewModels()
    private val authViewModel: AuthViewModel by activityViewModels()

    @Inject lateinit var appConfig: AppConfiguration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectProPayManagerFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The narrowed flow is rebuilt on each view creation; filterIsInstance drops any emission
        // that is not a ProPayState.
        val state = viewModel.state.filterIsInstance<ProPayState>()
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // The false argument is passed as is; what it selects is decided inside
                    // ProPayStateRouter.
                    ProPayStateRouter(state, false, viewModel, authViewModel)
                }
            }
        }
    }
}
