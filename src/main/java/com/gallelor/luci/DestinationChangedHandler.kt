/*
 * Reports each navigation change twice. It passes the destination's label, display name and the
 * current time to the activity's navigation event handler, then logs a Firebase "navigation" event
 * with the same label and display name.
 */
package com.gallelor.luci

import androidx.navigation.NavDestination
import com.google.firebase.analytics.ktx.ParametersBuilder
import java.util.Date

class DestinationChangedHandler(private val activity: MainActivity) : (NavDestination) -> Unit {
    override fun invoke(destination: NavDestination) {
        activity.navigationEventHandler.onNavigate(destination.label.toString(), destination.displayName, Date())
        activity.firebaseAnalytics.apply {
            // A null label becomes the text "null" here, because toString on a nullable value does
            // not throw.
            val label = destination.label.toString()
            val displayName = destination.displayName
            val params = ParametersBuilder().apply {
                param("displayName", displayName)
                param("label", label)
            }
            logEvent("navigation", params.bundle)
        }
    }
}
