/*
 * Captures a customer's signature for an order. While the view is at least STARTED, it collects
 * the shared checkout state flow, and on a SignatureCaptureState it shows the formatted order
 * total and the customer's name. The done button is enabled only after the pad reports a
 * signature. Clearing the pad triggers onClear, which disables the button again. Clicks on done go
 * to SignatureClickListener with code 1.
 */
package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.gcacace.signaturepad.views.SignaturePad
import com.gallelor.luci.databinding.FragmentSignatureBinding
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class SignatureFragment : Fragment() {

    internal val viewModel by activityViewModels<OrderCheckoutViewModel>()

    /**
     * Non-null only from onCreateView until onDestroyView. Any !! access outside that window
     * throws.
     */
    internal var binding: FragmentSignatureBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSignatureBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding!!.clearSignature.setOnClickListener { binding!!.signaturePad.clear() }
        binding!!.doneSigning.setOnClickListener(SignatureClickListener(this, 1))

        val stateFlow = viewModel.stateFlow
        // Collection is bound to the view lifecycle. It stops when the view drops below STARTED
        // and restarts from the current state when the view returns, so it only touches the
        // binding while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state is OrderCheckoutState.SignatureCaptureState) {
                        val order = state.order
                        // The order total is passed as the format argument of the total_template
                        // string.
                        val total = getString(R.string.total_template, order.orderTotal)
                        binding!!.total.text = total
                        binding!!.name.text = order.customer.fullName
                    }
                }
            }
        }
        // Until the pad calls back, the done button keeps whatever enabled state the layout gives
        // it.
        binding!!.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {}

            override fun onSigned() {
                binding!!.doneSigning.isEnabled = true
            }

            // Also reached through clear() from the clear button, which keeps done disabled after
            // the pad is wiped.
            override fun onClear() {
                binding!!.doneSigning.isEnabled = false
            }
        })
    }
}
