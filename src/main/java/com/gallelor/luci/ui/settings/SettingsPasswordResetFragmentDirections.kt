/*
 * Declares an empty class with an empty companion object.
 */
package com.gallelor.luci.ui.settings

class SettingsPasswordResetFragmentDirections {
	companion object
}
