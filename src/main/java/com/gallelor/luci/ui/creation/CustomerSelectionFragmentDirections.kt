/*
 * Holds only an empty companion object, a target for extension functions.
 */
package com.gallelor.luci.ui.creation

class CustomerSelectionFragmentDirections {
    companion object
}
