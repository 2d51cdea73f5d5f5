/*
 * Wraps a MainViewModel as a two-argument function that forwards an order and a picked-up flag to
 * updatePickUpOrderStatus.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.ui.main.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 2 and the descriptor (an Order and a boolean, returning void) must agree with invoke
 * and the target method.
 */
class PickupFulfillmentStatusReference(
    model: MainViewModel,
) : FunctionReferenceImpl(
    2,
    model,
    MainViewModel::class.java,
    "updatePickUpOrderStatus",
    "updatePickUpOrderStatus(" +
        "Lcom/gallelor/luci/api/models/common/Order;" +
        "Z" +
        ")V",
    0,
), (Order, Boolean) -> Any? {
    override fun invoke(order: Order, isPickedUp: Boolean) =
        (receiver as MainViewModel).updatePickUpOrderStatus(order, isPickedUp)
}
