/*
 * Drives one address form for both the shipping and billing steps of checkout, using the checkout
 * view model shared by the activity. On view creation it fills the state dropdown, links editor
 * actions across six text fields, and collects checkout state while started. Each emission
 * prefills the fields from the customer's saved address and sets the title and checkbox for the
 * current step. Pressing the button validates the fields, builds an Address, and passes an updated
 * order to the view model. Every `binding!!` access must run between onCreateView and
 * onDestroyView, because the binding is null outside that window.
 */
package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.databinding.FragmentAddAddressBinding
import com.gallelor.luci.hideKeyboardFor
import com.gallelor.luci.makeGone
import com.gallelor.luci.state.checkout.CheckoutType
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.utils.textOrNull
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch
import unnamed.FieldEditorActionListener

class AddAddressFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment sees the same checkout state as the other checkout
     * screens.
     */
    private val viewModel: OrderCheckoutViewModel by activityViewModels()
    private var binding: FragmentAddAddressBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, ignoring the inflater and
        // container arguments.
        binding = FragmentAddAddressBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not just its view; if the activity is
        // already detached, the safe call skips the reset.
        activity?.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            this@AddAddressFragment.apply {
                // Auto-complete for state combo box
                val stateNames = requireContext().resources
                    .getStringArray(R.array.state_names_with_4_territories)
                val stateAdapter = ArrayAdapter(
                    requireContext(), R.layout.dropdown_menu_popup_item, stateNames
                )
                state.setAdapter(stateAdapter)

                // Each listener gets its own position and the whole list, so the order in
                // getEditTexts is the order the listener works with.
                val editTexts = getEditTexts()
                editTexts.forEachIndexed { index, editText ->
                    editText.setOnEditorActionListener(
                        FieldEditorActionListener(index, editTexts, this@AddAddressFragment)
                    )
                }

                fullName.requestFocus()
                val scopeState = viewModel.stateFlow
                viewLifecycleOwner.lifecycleScope.launch {
                    // Collection runs only while the view is at least STARTED; it is cancelled on
                    // stop and started again when the view returns.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        scopeState.collect { state ->
                            showLoading(false)
                            when (state) {
                                is OrderCheckoutState.EnterShippingAddressState -> {
                                    // The saved address is shown with the customer's name in place
                                    // of its own fullName; if there is no saved address, the
                                    // fields keep their current text.
                                    state.order.customer
                                        .let { customer ->
                                            customer.address?.also { address ->
                                                fillAddress(
                                                    this@AddAddressFragment,
                                                    address.copy(fullName = customer.fullName)
                                                )
                                            }
                                        }
                                    addressTitle.text = getString(R.string.shipping_address_title)
                                    // Setting isVisible to false makes the checkbox GONE, so it
                                    // only appears on the shipping step of a manual card checkout.
                                    sameAddressCheckbox.isVisible =
                                        state.checkoutType is CheckoutType.ManualCardCheckout
                                }

                                is OrderCheckoutState.EnterBillingAddressState -> {
                                    addressTitle.text = getString(R.string.billing_address_title)
                                    sameAddressCheckbox.makeGone()
                                    // The billing step prefills from the same customer address
                                    // used for shipping.
                                    state.order.customer
                                        .let { customer ->
                                            customer.address?.also { address ->
                                                fillAddress(
                                                    this@AddAddressFragment,
                                                    address.copy(fullName = customer.fullName)
                                                )
                                            }
                                        }
                                }

                                else -> {}
                            }
                        }
                    }
                }

                addShippingAddress.setOnClickListener { validateFields() }
            }
        }
    }


    private fun getEditTexts(): List<EditText> {
        return listOf(
            binding!!.fullName,
            binding!!.cityInput,
            binding!!.postalAddressLine1,
            binding!!.postalAddressLine2,
            binding!!.state,
            binding!!.zipcode
        )
    }

    fun validateFields() {
        var hasErrors = false
        getEditTexts().forEach { editText ->
            if (editText == binding!!.postalAddressLine2) {
                // Line2 address is optional
            } else {
                when {
                    editText == binding!!.state && editText.getTextValue() == "None" -> {
                        editText.error = "Required"
                        hasErrors = true
                    }

                    editText.text.isEmpty() -> {
                        editText.error = "Required"
                        hasErrors = true
                    }

                    else -> {
                        editText.error = null
                    }
                }
            }
        }
        // If any field failed, no Address is built and the view model is not called.
        if (hasErrors) {
            return
        }

        val fullName: String = binding!!.fullName.getTextValue()
        val city: String = binding!!.cityInput.getTextValue()

        val line1: String = binding!!.postalAddressLine1.getTextValue()
        val line2: String? = binding!!.postalAddressLine2.text?.textOrNull()

        // Only the part before " - " is kept as the state
        val state: String = binding!!.state.getTextValue()

        val zip5 = binding!!.zipcode.getTextValue()

        val address = Address(
            line1 = line1,
            line2 = line2,
            city = city,
            state = state.split(" - ").first(),
            zip = zip5,
            fullName = fullName,
        )

        // Read on both steps but only used on the shipping step.
        val useForBillingAddress: Boolean = binding!!.sameAddressCheckbox.isChecked
        val scopeState = viewModel.stateFlow.value
        when (scopeState) {
            is OrderCheckoutState.EnterShippingAddressState -> {
                // The spinner stays up until the view model emits a new state.
                showLoading(true)
                // Only shipToAddress changes on the order; the checkbox value travels with it.
                val order = scopeState.order.copy(shipToAddress = address)
                viewModel.addAddress(scopeState.checkoutType, useForBillingAddress, order)
            }

            is OrderCheckoutState.EnterBillingAddressState -> {
                this.hideKeyboardFor()
                showLoading(true)
                val order = scopeState.order.copy(billingAddress = address)
                // On the billing step, the address becomes the billing address and the order goes
                // straight to finalization.
                viewModel.finalizeOrder(order, scopeState.checkoutType)
            }

            else -> {}
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding!!.apply {
            // The spinner and the form are always shown one at a time.
            loading.isVisible = isLoading
            addressLayout.isVisible = !isLoading
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Null parts become empty strings, so fields from an earlier fill are overwritten. State
         * is stored short and shown as a full dropdown entry.
         */
        fun fillAddress(fragment: AddAddressFragment, address: Address) {
            fragment.binding!!.apply {
                fullName.setText(address.fullName ?: "")
                cityInput.setText(address.city ?: "")
                postalAddressLine1.setText(address.line1 ?: "")
                postalAddressLine2.setText(address.line2 ?: "")
                zipcode.setText(address.zip ?: "")

                address.state?.also { shortState ->
                    val names = fragment.requireContext().resources
                        .getStringArray(R.array.state_names_with_4_territories)

                    // The first dropdown entry that starts with the stored value is chosen; if
                    // none match, the state field keeps its current text. Passing false stops the
                    // dropdown from filtering or popping up.
                    names.firstOrNull { name -> name.startsWith(shortState) }
                        ?.also { longState ->
                            state.setText(longState, false)
                        }
                }
            }
        }
    }
}
