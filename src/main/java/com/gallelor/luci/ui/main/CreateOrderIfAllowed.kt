/*
 * Gates order creation on the store configuration, showing the store-suspended state when creation
 * is not permitted.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import kotlinx.coroutines.flow.first

internal suspend fun MainViewModel.createOrderIfAllowed() {
    val settings = storeConfigurationManager.configFlow.first()
    // Only an explicit true passes, so null settings, a missing orders section or a null flag all
    // block creation.
    if (settings?.orders?.canCreateOrder != true) {
        stateMachine.dispatch(GlobalActions.DisplayStoreSuspended(stateMachine.state.value))
    } else {
        stateMachine.dispatch(OrdersActions.CreateOrder())
    }
}
