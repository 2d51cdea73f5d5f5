/*
 * Holds an empty companion object that can carry extension members.
 */
package com.gallelor.luci.ui.settings

class SettingsFragmentDirections {
  companion object
}
