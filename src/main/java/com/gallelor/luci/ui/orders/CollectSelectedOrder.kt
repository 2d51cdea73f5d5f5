/*
 * Mirrors a state flow into a mutable holder, so code without access to the flow can read the
 * current order synchronously.
 */
package com.gallelor.luci.ui.orders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState

import kotlinx.coroutines.flow.Flow

import kotlin.jvm.internal.Ref

// Keeps the shared reference pointing at the most recently selected order while the lifecycle is active.
private suspend fun collectSelectedOrder(
    viewLifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    stateFlow: Flow<State>,
    selectedOrder: Ref.ObjectRef<Order?>
) {
    // repeatOnLifecycle suspends until the owner is destroyed, restarting collection each time the
    // lifecycle reaches the given state and cancelling it when it falls below.
    viewLifecycleOwner.repeatOnLifecycle(lifecycleState) {
        stateFlow.collect { nextState ->
            if (nextState is OrdersState.SelectedOrderState) {
                // Other state types leave the holder unchanged, so it keeps the last selected
                // order, possibly null.
                selectedOrder.element = nextState.order
            }
        }
    }
}
