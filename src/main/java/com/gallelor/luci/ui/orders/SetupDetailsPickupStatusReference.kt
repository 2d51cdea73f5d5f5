/*
 * Wraps a MainViewModel as a two-argument function that passes an order and a status flag to
 * updatePickUpOrderStatus for the positive detail button.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.ui.main.MainViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class SetupDetailsPickupStatusReference(
    model: MainViewModel,
) : FunctionReferenceImpl(
    2,
    model,
    MainViewModel::class.java,
    "updatePickUpOrderStatus",
    "updatePickUpOrderStatus(Lcom/gallelor/luci/api/models/common/Order;Z)V",
    0,
), (Order, Boolean) -> Any? {
    /**
     * The status flag is forwarded unchanged, and the result is whatever the view-model method
     * returns.
     */
    override fun invoke(
        order: Order,
        status: Boolean,
    ) = (receiver as MainViewModel).updatePickUpOrderStatus(order, status)
}
