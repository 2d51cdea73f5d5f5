/*
 * A zero-argument callback that asks the activity to navigate for the drawer menu item captured at
 * construction.
 */
package com.gallelor.luci

import android.view.MenuItem
import kotlin.jvm.internal.Lambda

internal class DrawerItemSelection(
    private val activity: MainActivity,
    private val item: MenuItem
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        activity.onDrawerItemNavigation(item)
        return Unit
    }
}
