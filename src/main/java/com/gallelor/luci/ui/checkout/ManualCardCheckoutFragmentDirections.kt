/*
 * Declares no navigation actions for the manual card checkout screen.
 */
package com.gallelor.luci.ui.checkout

class ManualCardCheckoutFragmentDirections private constructor() {
    companion object
}
