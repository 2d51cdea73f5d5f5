/*
 * Reacts to lifecycle events for one of two targets, chosen by mode. Mode 0 writes the event's
 * target state into the NavController and, while its c is non-null, into each back-stack entry.
 * Any other mode toggles f on a SavedStateRegistry.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.savedstate.SavedStateRegistry
import kotlin.collections.ArrayDeque

class LifecycleStateObserver(private val mode: Int, private val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> {
                val controller = target as NavController
                controller.r = event.targetState
                if (controller.c != null) {
                    // The state is set on u before d() is called for each entry.
                    for (entry in controller.g as ArrayDeque<NavBackStackEntry>) {
                        entry.u = event.targetState
                        entry.d()
                    }
                }
            }
            else -> {
                val registry = target as SavedStateRegistry
                // Only ON_START and ON_STOP change f, and all other events leave it as it was.
                if (event == Lifecycle.Event.ON_START) {
                    registry.f = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    registry.f = false
                }
            }
        }
    }
}
