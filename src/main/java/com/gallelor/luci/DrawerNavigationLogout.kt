/*
 * A zero-argument callback that logs out through the activity's authentication view model when
 * invoked.
 */
package com.gallelor.luci

import kotlin.jvm.internal.Lambda

internal class DrawerNavigationLogout(
    private val activity: MainActivity
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        activity.authViewModel.logout()
        return Unit
    }
}
