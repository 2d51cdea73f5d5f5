/*
 * Declares an empty class whose empty companion object can host extension members.
 */
package com.gallelor.luci.ui.settings

class ShippingEasySettingsFragmentDirections {
    companion object
}
