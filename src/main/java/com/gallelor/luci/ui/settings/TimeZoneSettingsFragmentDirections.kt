/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.gallelor.luci.ui.settings

class TimeZoneSettingsFragmentDirections {
    companion object
}
