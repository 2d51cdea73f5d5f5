/*
 * Lists the five payment methods a checkout can follow, each as a singleton object.
 */
package com.gallelor.luci.state.checkout

sealed class CheckoutType {
    object ManualCardCheckout : CheckoutType()
    object ProPayCardSwipeCheckout : CheckoutType()
    object SwipeCheckout : CheckoutType()
    object CheckCheckout : CheckoutType()
    object CashCheckout : CheckoutType()
}
