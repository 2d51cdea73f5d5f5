/*
 * Reads the store configuration once; only an explicit canEditOrder of true dispatches EditOrder,
 * while false or a missing configuration dispatches store-suspended with the current state.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import kotlinx.coroutines.flow.first

internal suspend fun MainViewModel.checkEditOrderEnabled() {
    val storeConfiguration = storeConfigurationManager.configFlow.first()

    val isStoreEnabledState = storeConfiguration?.orders?.canEditOrder == true

    if (!isStoreEnabledState)
        stateMachine.dispatch(GlobalActions.DisplayStoreSuspended(stateMachine.state.value))
    else
        stateMachine.dispatch(OrdersActions.EditOrder())
}
