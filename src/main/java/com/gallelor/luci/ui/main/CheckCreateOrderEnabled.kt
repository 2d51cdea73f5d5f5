/*
 * Reads the store configuration once and, unless it explicitly allows order creation (null counts
 * as no), dispatches a store-suspended action with the current state.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.global.GlobalActions
import kotlinx.coroutines.flow.first

private suspend fun MainViewModel.checkCreateOrderEnabled() {
    val storeConfiguration = storeConfigurationManager.configFlow.first()

    val isStoreEnabledState = storeConfiguration?.orders?.canCreateOrder == true

    if (!isStoreEnabledState) {
        stateMachine.dispatch(GlobalActions.DisplayStoreSuspended(stateMachine.state.value))
    }
}
