/*
 * Holds no actions: the constructor is private and the companion is empty.
 */
package com.gallelor.luci.ui.settings.reports

class ProPayCardManagementSettingsFragmentDirections private constructor() {
    companion object
}
