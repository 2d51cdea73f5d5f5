/*
 * A holder that cannot be instantiated, with no navigation actions in its companion.
 */
package com.gallelor.luci.ui.settings

class InvoiceSettingsFragmentDirections private constructor() {
    companion object
}
