/*
 * Reacts to network changes through a mutable slot shared with the caller. Losing the network
 * stores whatever schedule returns for the delayed failure dialog, and a later onAvailable invokes
 * whatever function the slot then holds.
 */
package com.gallelor.luci

import android.net.ConnectivityManager
import android.net.Network
import com.gallelor.luci.utils.schedule
import com.gallelor.luci.utils.showConnectionFailureDialog
import kotlin.jvm.internal.Ref

class ConnectivityCallback(
    private val pendingAction: Ref.ObjectRef<(() -> Unit?)?>,
    private val activity: MainActivity
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Nothing runs while the slot is null.
        pendingAction.element?.invoke()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Show the failure dialog only after a one second delay
        pendingAction.element = {
            activity.showConnectionFailureDialog()
        }.let { schedule(1000L, it) }
    }
}
