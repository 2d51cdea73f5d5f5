/*
 * Supplies the argument-free navigation action from the card swipe screen to the
 * checkout-succeeded screen.
 */
package com.gallelor.luci.ui.checkout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R

/**
 * The private constructor leaves the companion function as the only entry point.
 */
class CardSwipeFragmentDirections private constructor() {
    companion object {
        fun actionCardSwipeFragmentToCheckoutSucceededFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_cardSwipeFragment_to_checkoutSucceededFragment)
    }
}
