/*
 * A zero-argument callback that unregisters the given connectivity callback from the manager, so
 * its network events stop arriving.
 */
package com.gallelor.luci

import android.net.ConnectivityManager
import kotlin.jvm.internal.Lambda

internal class UnregisterConnectivityCallback(
    private val manager: ConnectivityManager,
    private val callback: ConnectivityCallback
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        manager.unregisterNetworkCallback(callback)
        return Unit
    }
}
