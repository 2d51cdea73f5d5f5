/*
 * Holds only an empty companion object, so it declares no navigation actions.
 */
package com.gallelor.luci.ui.checkout

class CheckCheckoutFragmentDirections {
    companion object
}
