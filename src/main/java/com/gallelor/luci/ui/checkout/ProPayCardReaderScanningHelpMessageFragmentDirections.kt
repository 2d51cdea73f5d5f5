/*
 * Offers one argument-free navigation action, from the help message screen to the pairing devices
 * screen. The private constructor leaves the companion function as the only way to get it.
 */
package com.gallelor.luci.ui.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R

class ProPayCardReaderScanningHelpMessageFragmentDirections private constructor() {
  companion object {
    fun actionProPayCardReaderScanningHelpMessageFragmentToPairingDevicesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_proPayCardReaderScanningHelpMessageFragment_to_pairingDevicesFragment)
  }
}
