/*
 * Reacts to each state the view model's state machine reaches by starting the loading work that
 * state calls for: customers, orders, inventory items, a single order, returned items or customer
 * history. Some branches launch coroutines in viewModelScope, while others call view model methods
 * directly. States not listed in the when are ignored.
 */
package com.gallelor.luci.ui.main

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import kotlinx.coroutines.launch

internal class MainViewModelStateObserver(private val viewModel: MainViewModel) : (State) -> Unit {

	override fun invoke(state: State) {

		with(viewModel) {

			when (state) {
				is OrderCreationState.LoadingCustomersState -> {
					viewModelScope.launch {
						loadCustomers()
					}
				}
				is OrdersState.LoadingOrdersState -> {

					val intentPref = context.getSharedPreferences("IntentPref", Context.MODE_PRIVATE)
					// An order id stored under IntentPref takes priority over the store's order
					// list, and a missing or non-numeric value falls back to getOrdersForStore.
					val deepLinkedOrderId = intentPref.getString("OrderId", null)?.toIntOrNull()

					if (deepLinkedOrderId != null) {
						loadOrderById(deepLinkedOrderId)
					}
					else {
						getOrdersForStore()
					}

					// The preferences are cleared after this one read, so the same stored id is
					// not loaded again on the next LoadingOrdersState.
					intentPref.edit().clear().apply()
				}
				is OrdersState.LoadingItemsState,
				is OrderCreationState.LoadingItemsState,
				is OrderCreationState.LoadingSearchItemState,
				is OrdersState.LoadingSearchItemState -> {

					// The query and order id come from the state machine's current value, not from
					// the state argument, and any state that lacks them yields null.
					val currentState = stateMachine.state.value

					val query = when (currentState) {
						is OrdersState.SearchItemState -> currentState.query
						is OrdersState.LoadingSearchItemState -> currentState.query
						is OrderCreationState.SearchItemState -> currentState.query
						is OrderCreationState.LoadingSearchItemState -> currentState.query
						else -> null
					}

					val orderId = when (currentState) {
						is OrdersState.SearchItemState -> currentState.previousState.selectedOrder.order.orderId
						is OrdersState.LoadingSearchItemState -> currentState.previousState.selectedOrder.order.orderId
						is OrdersState.SelectItemState -> currentState.selectedOrder.order.orderId
						is OrdersState.LoadingItemsState -> currentState.mainState.order.orderId
						else -> null
					}

					getInventoryItems(
							query,
							orderId
					)
				}
				is OrdersState.SelectedOrderState -> {

					storeInfoManager.syncStoreInfo()
					viewModelScope.launch { storeConfigurationManager.clear() }

					// Returned items are fetched only when none are held yet and at least one line
					// has a quantityReturned above zero.
					if (state.returnedItems.isEmpty()) {
						with(
								viewModel.state.value as OrdersState.SelectedOrderState
						) {
							val hasReturnedItems = order.lineItems.any { it.quantityReturned > 0 }

							if (hasReturnedItems) {
								retrieveReturnedItems(
										this
								)
							}
						}
					}
				}
				is OrdersState.LoadingSelectedOrderState -> {
					loadOrderById(
							state.order.orderId
					)
				}
				is OrdersState.PreloadOrderState -> {
					loadOrderById(
							state.orderId
					)
				}
				is OrdersState.GloballyJumpToOrderDetailState -> {
					loadOrderById(
							state.orderId
					)
				}
				is OrdersState.LoadingOrderCustomerHistoryState -> {
					viewModelScope.launch {
						loadOrderCustomerHistory(
								state
						)
					}
				}
			}
		}
	}
}
