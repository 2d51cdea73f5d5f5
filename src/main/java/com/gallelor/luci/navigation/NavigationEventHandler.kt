package com.gallelor.luci.navigation

import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin

/**
 * Takes a Flipper navigation plugin but keeps no reference and has no members.
 */
class NavigationEventHandler(
    plugin: NavigationFlipperPlugin
)
