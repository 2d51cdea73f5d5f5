/*
 * Collects state emissions and stores the order from each SelectedOrderState in a shared
 * reference, ignoring every other state.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ShippingOptionsCollector(
	private val scope: CoroutineScope,
	private val orderRef: Ref.ObjectRef<Order?>,
	) : FlowCollector<State> {
		override suspend fun emit(value: State) {
			when (value) {
				is OrdersState.SelectedOrderState -> {
					// Each new selection overwrites the earlier one, so readers of orderRef see
					// the most recently emitted order.
					orderRef.element = value.order
				}
			}
		}
	}
