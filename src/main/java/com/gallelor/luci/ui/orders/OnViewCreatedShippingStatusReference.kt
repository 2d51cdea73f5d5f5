/*
 * Wraps a MainViewModel as a four-argument function value, so a call with an order, a shipped
 * flag, a carrier and a tracking number is forwarded to the model's updateShippedOrderStatus.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.ui.main.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class OnViewCreatedShippingStatusReference(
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
    /**
     * The cast holds because the receiver is the model passed to the constructor, and the result
     * is whatever updateShippedOrderStatus returns.
     */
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
