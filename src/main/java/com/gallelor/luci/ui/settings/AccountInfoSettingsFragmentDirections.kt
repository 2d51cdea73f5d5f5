/*
 * Declares a class with a private constructor and an empty companion object.
 */
package com.gallelor.luci.ui.settings

class AccountInfoSettingsFragmentDirections private constructor() {
    companion object {
    }
}
