/*
 * Tracks a return being built for one order: Loaded holds the order, the quantities the user has
 * queued per line item and whether shipping is refunded, and computes the returned totals and
 * refund amount once in init. Every action yields a new Loaded instead of mutating it. RefundOrder
 * moves to Receipt, and accepting the receipt hands off to the orders flow.
 */
package com.gallelor.luci.state.returns

import com.gallelor.luci.api.models.body.ReturnOrderResponse
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState

internal sealed class ReturnState : State {
  internal class Loaded private constructor(
    val order: Order,
    val userAddedReturns: Map<LineItem, Int>,
    val refundShipping: Boolean,
    private val previousState: State
  ) : ReturnState() {
    /**
     * Keyed by lineItemId in the order's line-item order; each value is the already returned
     * quantity plus the queued one, for example 1 returned + 2 queued = 3.
     */
    val returnableQuantities: LinkedHashMap<Int, Int>
    val refundTotal: Double

    init {

      returnableQuantities = linkedMapOf<Int, Int>().apply {
        order.lineItems.forEach {
          set(it.lineItemId, it.quantityReturned)
        }

        userAddedReturns.forEach {
          set(it.key.lineItemId, it.value + it.key.quantityReturned)
        }
      }

      refundTotal = run {
        var amount = 0.0

        // A missing shipping amount or shipping tax counts as zero.
        val shippingReturnRefund = (order.shippingAmount ?: 0.0) + (order.shippingTaxAmount ?: 0.0)

        // Add shipping amount
        if (refundShipping) {
          amount += shippingReturnRefund
        }

        // Add each line item amount
        userAddedReturns.forEach {
          // Gross and tax are spread evenly across units; for example, quantity 4, gross 40.0 and
          // tax 4.0 give 11.0 per unit, so 2 queued adds 22.0.
          val taxPerTotal = it.key.taxAmount / it.key.quantity
          val unitPrice = it.key.grossAmount / it.key.quantity

          amount += (unitPrice + taxPerTotal) * it.value.toDouble()
        }

        amount
      }
    }

    constructor(order: Order, previousState: State)
        : this(
        order,
        if (order.containsOnlyOneReturnableItem) {
          // A single returnable item starts queued with quantity 1, and shipping always starts
          // unrefunded.
          mapOf(order.returnableItems.first() to 1)
        } else {
          emptyMap()
        },
        refundShipping = false,
        previousState = previousState
    )

    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReturnsActions.RefundShipping ->
          // Can only be refunded once
          Loaded(
              order,
              userAddedReturns,
              refundShipping = !order.shippingReturned && action.refundShipping,
              previousState = previousState
          )
        is ReturnsActions.IncrementReturned -> {
          // The non-null assertion needs the item to come from this order, since every order line
          // item has an entry.
          val returnableQuantity = returnableQuantities[action.item.lineItemId]!!

          // If all quantities are returned, then do not increment
          if (returnableQuantity >= action.item.quantity) {
            this
          } else {
            val updatedLineItems = userAddedReturns.toMutableMap().apply {
              val currentQuantity = get(action.item) ?: 0
              set(action.item, currentQuantity + 1)
            }

            Loaded(order, updatedLineItems, refundShipping, previousState)
          }
        }
        is ReturnsActions.DecrementReturned -> {
          val alreadyReturnedQuantity = returnableQuantities[action.item.lineItemId]!!

          // If the quantity of a line item goes below what was returned, then do not decrement
          if (alreadyReturnedQuantity <= action.item.quantityReturned) {
            this
          } else {
            val updatedLineItems = userAddedReturns.toMutableMap().apply {
              // The default of 1 makes a missing entry become 0 rather than -1.
              val currentQuantity = get(action.item) ?: 1
              set(action.item, currentQuantity - 1)
            }

            Loaded(order, updatedLineItems, refundShipping, previousState)
          }
        }
        is ReturnsActions.QueueAllReturns -> {
          // Return each line item its desired quantity
          val allLineItems = mutableMapOf<LineItem, Int>().apply {
            order.lineItems.forEach {
              set(it, it.quantity - it.quantityReturned)
            }
          }

          Loaded(order, allLineItems, refundShipping, previousState)
        }
        is ReturnsActions.RefundOrder -> {
          // Receipt keeps only the queued items and the server response; the shipping choice and
          // refundTotal are not carried over.
          Receipt(userAddedReturns, action.refund)
        }
        is ReturnsActions.Back -> previousState
        else -> super.applyAction(action)
      }
    }

    companion object
  }

  internal class Receipt(val returnedItems: Map<LineItem, Int>, val refund: ReturnOrderResponse) : ReturnState() {
    override fun applyAction(action: Actions): State {
      return when (action) {
        is ReturnsActions.AcceptReceipt -> {
          // The returned order opens as a loading selected order whose Back target is a fresh
          // orders list, dropping the return flow's history.
          OrdersState.LoadingSelectedOrderState(refund.returnOrder, OrdersState.LoadingOrdersState())
        }
        else -> super.applyAction(action)
      }
    }
  }
}
