/*
 * Builds the two navigation actions that leave the checkout screen: one to signature capture and
 * one to card reader scanning. Each wraps only an action id and carries no arguments.
 */
package com.gallelor.luci.ui.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R

class ProPayCheckoutFragmentDirections private constructor() {
  companion object {
    fun actionProPayCheckoutFragmentToSignatureFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_proPayCheckoutFragment_to_signatureFragment)

    fun actionProPayCheckoutFragmentToScanningCardReaderFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_proPayCheckoutFragment_to_scanningCardReaderFragment)
  }
}
