/*
 * Runs order-state collection only while the owner's lifecycle is at least the given state, and
 * starts it fresh each time the lifecycle reaches that state again.
 */
package com.gallelor.luci.ui.orders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.state.interfaces.State
import kotlinx.coroutines.flow.Flow

class OrderStateLifecycleCollection(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<State>,
    private val fragment: OrderDetailFragment,
) {
    suspend operator fun invoke() {
        // repeatOnLifecycle cancels the block when the lifecycle drops below the state, and it
        // returns only once the owner is destroyed.
        owner.repeatOnLifecycle(state) {
            OrderStateCollectionBlock(flow, fragment)(this)
        }
    }
}
