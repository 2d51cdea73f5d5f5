/*
 * Declares a class whose companion object is empty, so it has no members.
 */
package com.gallelor.luci.ui.checkout

class CheckoutReceiptFragmentDirections {

    companion object {
    }

}
