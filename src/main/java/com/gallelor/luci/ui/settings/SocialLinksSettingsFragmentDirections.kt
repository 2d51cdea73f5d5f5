/*
 * Declares no navigation actions: private constructor and an empty companion object.
 */
package com.gallelor.luci.ui.settings

class SocialLinksSettingsFragmentDirections private constructor() {
    companion object {

    }
}
