/*
 * Lets the user choose how to pay for the order held in the checkout view model, then turns that
 * choice into either a state-machine action or a direct finalize call. When the view is created,
 * store info is read once to decide whether the card buttons should ask for ProPay signup instead
 * of starting checkout. The view model's state flow is then collected while the view is at least
 * STARTED. Each PaymentSelectionState rebinds the four button listeners to that state's order, and
 * startCheckout picks the next step from the order's fulfillment method and the checkout type.
 */
package com.gallelor.luci.ui.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.FragmentCheckoutSelectionBinding
import com.gallelor.luci.state.checkout.CheckoutType
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class CheckoutSelectionFragment: Fragment() {

    private var binding: FragmentCheckoutSelectionBinding? = null
    /**
     * Scoped to the hosting activity, so other checkout screens in that activity share this view
     * model and its state machine.
     */
    private val viewModel: OrderCheckoutViewModel by activityViewModels()

    @Inject
    lateinit var storeInfoManager: StoreInfoManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onViewCreated reads storeInfoManager; reading the lateinit
        // field before this call would throw.
        getAppComponent().injectCheckoutSelectionFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the passed inflater, and does not
        // attach to the container; the returned root is added by the system.
        binding = FragmentCheckoutSelectionBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read once, so later store info changes do not update the buttons or branches until the
        // view is recreated.
        val info = storeInfoManager.storeInfoLiveData.value

        //handle whether ProPay is accepted or not.
        val requiresProPaySignup = info != null && info.initialized && !info.isProPayAccepted
        // Falls back to false when info is null, and unlike the signup check it ignores
        // initialized; with null info both flags are false and the credit button starts a plain
        // SwipeCheckout.
        val proPayEnabled = storeInfoManager.storeInfoLiveData.value?.isProPayAccepted ?: false

        //update buttons
        if (requiresProPaySignup) {
            // Only the colour changes; the buttons stay clickable so a tap can route to the signup
            // request.
            val disabledColor = ContextCompat.getColor(requireContext(), R.color.dark_gray)
            binding!!.creditButton.setBackgroundColor(disabledColor)
            binding!!.manualCardButton.setBackgroundColor(disabledColor)
        }

        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so the current state
            // is collected again and the listeners are rebound.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    // Other state types leave the listeners from the last PaymentSelectionState in
                    // place.
                    when (val state = it) {
                        is OrderCheckoutState.PaymentSelectionState -> {
                            binding!!.creditButton.setOnClickListener {
                                when {
                                    // The signup check comes first, so a store needing signup
                                    // never reaches either swipe checkout.
                                    requiresProPaySignup -> {
                                        viewModel.stateMachine.let {
                                            // Passes the state machine's state as it is at tap
                                            // time, not the state captured when the listener was
                                            // set.
                                            it.dispatch(GlobalActions.RequestProPaySignUp(it.state.value))
                                        }
                                    }
                                    proPayEnabled -> {
                                        startCheckout(state.order, CheckoutType.ProPayCardSwipeCheckout)
                                    }
                                    else -> {
                                        startCheckout(state.order, CheckoutType.SwipeCheckout)
                                    }
                                }
                            }
                            binding!!.manualCardButton.setOnClickListener {
                                when {
                                    requiresProPaySignup -> {
                                        viewModel.stateMachine.let {
                                            it.dispatch(GlobalActions.RequestProPaySignUp(it.state.value))
                                        }
                                    }
                                    else -> {
                                        startCheckout(state.order, CheckoutType.ManualCardCheckout)
                                    }
                                }
                            }
                            // Cash and check skip the ProPay checks entirely.
                            binding!!.cashButton.setOnClickListener {
                                startCheckout(state.order, CheckoutType.CashCheckout)
                            }
                            binding!!.checkButton.setOnClickListener {
                                startCheckout(state.order, CheckoutType.CheckCheckout)
                            }
                        }
                    }
                }
            }
        }
    }

    //region Actions

    private fun startCheckout(order: Order, checkoutType: CheckoutType) {
        //pickup and point of sale orders only need a billing address for a ManualCardCheckout,
        //otherwise they are finalized right away.
        //all other orders need a shipping address first.
        viewModel.let {
            // Pickup with CashCheckout finalizes at once, Pickup with ManualCardCheckout asks for
            // a billing address, and any other fulfillment method asks for a shipping address
            // whatever the checkout type.
            when (order.fulfillment.method) {
                OrderFulfillmentMethod.Pickup, OrderFulfillmentMethod.PointOfSale -> {
                    if (checkoutType == CheckoutType.ManualCardCheckout) {
                        it.stateMachine.dispatch(
                            OrderCheckoutActions.BeginAddingBillingAddress(
                                order,
                                checkoutType
                            )
                        )
                    } else {
                        //no address needed, finalize!
                        it.finalizeOrder(order, checkoutType)
                    }
                }
                else -> {
                    it.stateMachine.dispatch(
                        OrderCheckoutActions.BeginAddingShippingAddress(
                            order,
                            checkoutType
                        )
                    )
                }
            }
        }
    }

    //endregion
}
