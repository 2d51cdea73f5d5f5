/*
 * Forwards every navigation destination change to the activity, which updates its action bar for
 * the new destination. The controller and arguments are ignored.
 */
package com.gallelor.luci

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

internal class DestinationChangeListener(
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        activity.updateActionBarForDestination(destination)
    }
}
