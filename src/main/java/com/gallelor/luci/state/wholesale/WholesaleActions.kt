/*
 * Declares the wholesale receiving actions, from loading order lists and single orders through
 * item edits, saving, closing and deleting. LoadWholesaleOrders and LoadMore carry the same list
 * and status, so only the action type tells a first load from a further page.
 */
package com.gallelor.luci.state.wholesale

import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.ui.wholesale.WholesaleOrderStatus

sealed class WholesaleActions : Actions {

    // Wholesale actions
    class LoadWholesaleOrders(val orders: List<WholesaleOrder>, val status: WholesaleOrderStatus) : WholesaleActions()
    class LoadMore(val orders: List<WholesaleOrder>, val status: WholesaleOrderStatus) : WholesaleActions()
    class LoadWholesaleOrder(val order: WholesaleOrder) : WholesaleActions()
    class BeginLoadingWholesaleOrder(val order: WholesaleOrder) : WholesaleActions()
    class LoadWholesaleOrderItem(val item: CombinedItem) : WholesaleActions()
    class AddItemViaBarcodeScanning(val item: CombinedItem) : WholesaleActions()
    class Back() : WholesaleActions()
    class SetOrderStatus(val status: WholesaleOrderStatus) : WholesaleActions()
    class StartRefreshing() : WholesaleActions()
    class ReceiveAll() : WholesaleActions()
    class MarkOrderAsRecd(order: WholesaleOrder) : WholesaleActions()

    class AcceptCancelChanges() : WholesaleActions()
    class CancelBack() : WholesaleActions()
    /**
     * item is a plain constructor parameter here and in the next action, so only quantity and
     * itemNumber can be read from them; the same holds for order in MarkOrderAsRecd.
     */
    class UpdateItemQuantity(item: CombinedItem, val quantity: Int) : WholesaleActions()
    class UpdateItemNumber(item: CombinedItem?, val itemNumber: String) : WholesaleActions()
    class QueueOrderChanges() : WholesaleActions()
    class SaveOrder() : WholesaleActions()
    class RejectClosingOrder() : WholesaleActions()
    class AcceptClosingOrder() : WholesaleActions()
    /**
     * Identifies the order by its position in a list, not by the order object.
     */
    class DeleteOrder(val orderIndex: Int) : WholesaleActions()
    class OrderDeleted() : WholesaleActions()

}
