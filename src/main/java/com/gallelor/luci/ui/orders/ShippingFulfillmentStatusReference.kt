/*
 * Forwards an order, a shipped flag, a carrier and a tracking number through a four-argument
 * function value to the view model's updateShippedOrderStatus.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.ui.main.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 4 and the descriptor (an Order, a boolean and two Strings, returning void) must agree
 * with invoke and the target method.
 */
class ShippingFulfillmentStatusReference(
    model: MainViewModel,
) : FunctionReferenceImpl(
    4,
    model,
    MainViewModel::class.java,
    "updateShippedOrderStatus",
    "updateShippedOrderStatus(" +
        "Lcom/gallelor/luci/api/models/common/Order;" +
        "ZLjava/lang/String;" +
        "Ljava/lang/String;" +
        ")V",
    0,
), (Order, Boolean, String, String) -> Any? {
    override fun invoke(
        order: Order,
        isShipped: Boolean,
        shippingCarrier: String,
        trackingNumber: String,
    ) = (receiver as MainViewModel).updateShippedOrderStatus(
        order,
        isShipped,
        shippingCarrier,
        trackingNumber,
    )
}
