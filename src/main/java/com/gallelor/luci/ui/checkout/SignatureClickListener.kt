/*
 * Handles taps on the signature screen. Mode 0 clears the pad. Any other mode takes the pad's
 * transparent bitmap and submits it, but only while the view model's current state is signature
 * capture.
 */
package com.gallelor.luci.ui.checkout

import android.view.View
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.state.checkout.OrderCheckoutState
import kotlinx.coroutines.launch

class SignatureClickListener(val fragment: SignatureFragment, val mode: Int): View.OnClickListener {
    override fun onClick(v: View) {

        // 0 clears the pad, any other mode submits the signature
        when (mode) {
            0 -> {
                fragment.binding!!.let {
                    with(it.signaturePad) {
                        clear()
                    }
                }
            }
            else -> {
                with(fragment) {
                    val viewModel = this.viewModel
                    val bitmap = binding!!.signaturePad.transparentSignatureBitmap
                    viewModel.stateFlow.value.apply {
                        if (this is OrderCheckoutState.SignatureCaptureState) {
                            // Passes the state that was read at tap time, not whatever the flow
                            // holds once the coroutine runs.
                            viewModel.viewModelScope.launch { viewModel.setSignature(this@apply, bitmap) }
                        }
                    }
                }
            }
        }
    }
}
