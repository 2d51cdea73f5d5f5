/*
 * Holds one wholesale order as read from JSON and derives, for each ordered item, how many units
 * have been received. It does this by summing, across every received shipment, the quantities of
 * the shipment items whose product id matches that ordered item's product id.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WholesaleOrder (
    val created: String,
    val externalOrderId: String,
    val id: Int,
    val orderedItems: List<OrderedItem>,
    val receivedShipments: List<ReceivedShipment>,
    val storeId: Int,
    val orderStatus: String
) {
    /**
     * The generated adapter neither reads nor writes this value, and it is computed once when the
     * order is built. For example, shipments holding 3 and 2 units of a product give quantityRecd
     * 5, and a product that appears in no shipment gives 0.
     */
    @Transient
    val combinedItems = orderedItems.map { orderedItem ->
        val quantityReceived = receivedShipments.sumOf { shipment ->
            shipment.shipmentItems.sumOf { shipmentItem ->
                if (shipmentItem.product.id == orderedItem.product.id) {
                    shipmentItem.quantity;
                } else {
                    0
                }
            }
        }
        CombinedItem(
            id = orderedItem.id,
            product = orderedItem.product,
            quantityOrdered = orderedItem.quantity,
            description = orderedItem.description,
            itemNumberRetailerAssigned = orderedItem.itemNumberRetailerAssigned,
            quantityRecd = quantityReceived
        )
    }
}
