/*
 * Shows the scan menu item only when enabled and when the first emitted store configuration allows
 * adding items to orders.
 */
package com.gallelor.luci

import kotlinx.coroutines.flow.first

internal suspend fun MainActivity.updateWholesaleIcons(enable: Boolean) {
    if (!enable) {
        setScanItemVisible(false)
    } else {
        val config = storeConfigurationManager.configFlow.first()
        setScanItemVisible(config?.receiving?.canAddItemsToOrders == true)
    }
}
