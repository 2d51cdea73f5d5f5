/*
 * An empty holder that cannot be instantiated and defines no actions.
 */
package com.gallelor.luci.ui.settings

class ShippingSettingsFragmentDirections private constructor() {
    companion object {
    }
}
