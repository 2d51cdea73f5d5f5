/*
 * Shows the wholesale screen as a Compose view and asks the user to confirm closing an order when
 * the view model requests it. The injected store configuration and the activity-scoped view model
 * are both read when the view is built. One `state` flow drives two consumers: the Compose router
 * renders every `WholesaleState`, while a lifecycle-bound collector watches for
 * `RequestSaveWholesaleOrderState` and opens a dialog. Cancelling that dialog sends
 * `RejectClosingOrder` back through the view model's state machine.
 */
package com.gallelor.luci.ui.wholesale

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.wholesale.WholesaleActions
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.ClosingOrderDecisionListener
import unnamed.DialogCancelListener

class WholesaleManagerFragment: Fragment() {

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here so that `storeConfigurationManager` is set before `onCreateView`
        // reads it; reading the `lateinit` property earlier would throw.
        getAppComponent().injectWholesaleManagerFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // `filterIsInstance` drops any emission that is not a `WholesaleState`, so the router only
        // receives values of that type.
        val states = wholesaleViewModel.state.filterIsInstance<WholesaleState>()

        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    WholesaleStateRouter(
                        state = states,
                        viewModel = wholesaleViewModel,
                        canAddItems = storeConfigurationManager
                            .configFlow
                            .filterNotNull()
                            .map {
                                // A null `receiving` section or a null flag both resolve to false,
                                // so adding items stays off unless the config enables it.
                                // `collectAsState(false)` also reports false until a non-null
                                // config arrives.
                                it.receiving?.canAddItemsToOrders ?: false
                            }
                            .collectAsState(false)
                    )

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This flow is not filtered, and every state except `RequestSaveWholesaleOrderState` is
        // ignored below.
        val states = wholesaleViewModel.state
        val owner = viewLifecycleOwner
        // Collect only while the view lifecycle is at least STARTED
        owner.lifecycleScope.launch {
            // Collection restarts each time the view returns to STARTED.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                states.collect { state ->
                    if (state is WholesaleState.RequestSaveWholesaleOrderState)  {
                        // Back press or an outside tap rejects closing the order, like the cancel
                        // button.
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.complete_order_title)
                            .setMessage(R.string.complete_order_body)
                            .setCancelable(true)
                            .setNegativeButton(
                                R.string.cancel,
                                ClosingOrderDecisionListener(this@WholesaleManagerFragment, 0)
                            )
                            .setPositiveButton(
                                R.string.complete,
                                ClosingOrderDecisionListener(this@WholesaleManagerFragment, 1)
                            )
                            .setOnCancelListener(DialogCancelListener {
                                // Cancelling by back press or an outside tap dispatches the same
                                // rejection action as the cancel button.
                                wholesaleViewModel.stateMachine.dispatch(WholesaleActions.RejectClosingOrder())
                            })
                            .show()

                    }
                }
            }
        }
    }

    /**
     * `activityViewModels` ties the instance to the host activity. It lives longer than this
     * fragment and is created lazily on first access in `onCreateView`.
     */
    val wholesaleViewModel: WholesaleViewModel by activityViewModels()


}
