package com.gallelor.luci.navigation

import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin
import java.util.Date

/**
 * Hands each navigation of the app to the Flipper navigation plugin.
 */
class NavigationEventHandler(
    private val plugin: NavigationFlipperPlugin
) {
    fun onNavigate(label: String, name: String, date: Date) = plugin.sendNavigationEvent(label, name, date)
}
