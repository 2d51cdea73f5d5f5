/*
 * Rebuilds the whole line-item list of the order selected in a SelectItemState, merges newItems
 * into it, and sends the list to updateOrderLineItems. Existing lines are copied first, so the
 * request carries old and new items together. On success, the separate items map is dispatched as
 * AddItems and the order is passed to updateOrder. On failure, the response goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.LineItem as CreationLineItem
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

internal class AddItemsToExistingOrderTask(
		private val viewModel: MainViewModel,
		private val state: OrdersState.SelectItemState,
		private val newItems: Map<Product, Int>,
		private val items: Map<Product, Int>
) {

	suspend operator fun invoke() {

		val order = this.state.selectedOrder.order
		val lineItems = arrayListOf<CreationLineItem>()

		// Each existing line is split by isFree: a free line keeps its count in freeQuantity with
		// quantity 0, and a paid line does the reverse.
		order.lineItems.forEach {
			lineItems.add(
					CreationLineItem(
							discount = null,
							productId = it.product!!.id,
							quantity = if (!it.isFree) it.quantity else 0,
							freeQuantity = if (it.isFree) it.quantity else 0
					)
			)
		}

		newItems.forEach { (product, quantity) ->

			if (product != null) {
				// A new item merges into the existing paid line of the same product
				order.lineItems.firstOrNull { existingItem ->
					existingItem.product?.id == product.id && !existingItem.isFree
				}?.let { matchingItem ->

					val index = order.lineItems.indexOfFirst { existingItem ->
						existingItem.product?.id == product.id && !existingItem.isFree
					}

					lineItems.removeAll { lineItem ->
						lineItem.productId == matchingItem.product?.id && lineItem.freeQuantity == 0
					}
					// For example, an existing paid line of 2 plus a new quantity of 3 becomes one
					// paid line of 5, placed at the index of the matching line in order.lineItems.
					lineItems.add(
							index = index,
							element = CreationLineItem(
									discount = null,
									productId = product.id,
									quantity = quantity + matchingItem.quantity,
									freeQuantity = 0
							)
					)
				} ?: run {
					// A product that has no paid line yet is appended as a new paid line.
					lineItems.add(
							CreationLineItem(
									discount = null,
									productId = product.id,
									quantity = quantity,
									freeQuantity = 0
							)
					)
				}
			}
		}

		with(viewModel) {
			val response = ordersRepository.updateOrderLineItems(
					order = order,
					lineItems = lineItems
			)

			if (response is ApiResponse.Success) {
				stateMachine.dispatch(OrdersActions.AddItems(
						items = items
				))

				viewModel.updateOrder(order)
			}
			else {
				viewModel.handleError(
						response
				)
			}
		}
	}
}
