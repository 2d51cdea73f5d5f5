/*
 * Hosts the setup flow as a Compose view. Dependencies are injected on attach, and the
 * activity-scoped setup view model is shared with the rest of the activity. Its state stream is
 * narrowed to setup states and passed, with the store info manager, to the router composable
 * inside the Material theme. onAttach must run before onCreateView reads the injected field.
 */
package com.gallelor.luci.ui.setup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.setup.SetupState
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance

/**
 * A container class that manages the setup screens.
 */
class SetupManagerFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment in it sees the same setup state and it outlives
     * this fragment's view.
     */
    private val viewModel: SetupViewModel by activityViewModels()

    @Inject lateinit var storeInfoManager: StoreInfoManager


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must finish before onCreateView, or reading the lateinit storeInfoManager throws.
        getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        //Convert the state to a filtered flow of the Setup only states.
        val state = viewModel.state.filterIsInstance<SetupState>()

        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    SetupStateRouter(state, storeInfoManager, viewModel)
                }
            }
        }
    }

}
