/*
 * Defines no navigation actions and cannot be instantiated from outside.
 */
package com.gallelor.luci.ui.settings

class PoliciesSettingsFragmentDirections private constructor() {
    companion object
}
