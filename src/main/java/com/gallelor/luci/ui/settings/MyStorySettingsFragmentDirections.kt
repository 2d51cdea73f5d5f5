/*
 * Defines no navigation actions and cannot be instantiated from outside.
 */
package com.gallelor.luci.ui.settings

class MyStorySettingsFragmentDirections private constructor() {
    companion object
}
