/*
 * Supplies the single argument-free navigation action from the device switch screen to the
 * checkout screen, reached through the companion object.
 */
package com.gallelor.luci.ui.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R

class ProPayDeviceSwitchFragmentDirections private constructor() {
  companion object {
    fun actionProPayDeviceSwitchFragmentToProPayCheckoutFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_proPayDeviceSwitchFragment_to_proPayCheckoutFragment)
  }
}
