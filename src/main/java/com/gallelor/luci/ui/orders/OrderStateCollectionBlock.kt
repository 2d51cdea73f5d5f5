/*
 * Collects a flow of State values and hands each one to an OrderStateCollector built from the
 * given scope and fragment.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.state.interfaces.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class OrderStateCollectionBlock(
    private val flow: Flow<State>,
    private val fragment: OrderDetailFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes or the calling scope is cancelled.
        flow.collect(OrderStateCollector(scope, fragment))
    }
}
