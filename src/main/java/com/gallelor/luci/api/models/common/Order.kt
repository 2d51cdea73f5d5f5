/*
 * Order is a Moshi JSON model of an order that also works out which line items can still be
 * returned. The lazy values build on each other: the returnable items feed the fully-returned
 * flag, and that flag gates the check for exactly one returnable unit. Each is computed once per
 * instance, on first access. withFilledItemNames gives back a copy in which blank retailer item
 * numbers are taken from each item's product.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(
    val status: String,
    val cancelled: String?,
    val completed: String?,
    val paid: String?,
    val created: String,
    val customer: Customer,
    @Json(name = "id") val orderId: Int,
    @Json(name = "isReturnOrder") val returnOrder: Boolean,
    val lastInvoiceSentDate: String?,
    val lineItems: List<LineItem>,
    val orderTotal: Double,
    val receiptNotes: String?,
    val shippingAmount: Double?,
    val shippingProviderId: Int?,
    val shippingTaxAmount: Double?,
    @Json(name = "isShippingReturned") val shippingReturned: Boolean = false,
    val source: String,
    val storeId: Int,
    val shipToAddress: Address?,
    val payments: List<Payment>,
    val billingAddress: Address?,
    val notes: String?,
    val salesTaxAmount: Double?,
    val returnOrderCount: Int?,
    val referenceKey: String,
    val lineItemSubtotal: Double?,
    val amountDue: Double?,
    val useTaxAmount: Double?,
    val returnedOrderId: Int?,
    val orderDiscount: Discount?,
    val chargeTax: Boolean? = true,
    val invoiced: Boolean,
    val invoicePaymentDueDate: String?,
    val fulfillment: OrderFulfillment
) {
    /**
     * Keeps only the items whose quantity exceeds quantityReturned, so an item with 3 ordered and
     * 3 returned drops out.
     */
    val returnableItemsLazy = lazy { lineItems.filter { lineItem -> lineItem.quantity > lineItem.quantityReturned } }
    val returnableItems get() = returnableItemsLazy.value
    val itemsFullyReturnedLazy = lazy { returnableItemsLazy.value.isEmpty() }
    val itemsFullyReturned get() = itemsFullyReturnedLazy.value
    /**
     * Yields true only when exactly one unit across all items is still returnable. An order with
     * nothing left to return yields false without folding.
     */
    val containsOnlyOneReturnableItemLazy = lazy {
        if (!itemsFullyReturned) {
            // Pair(still a candidate, exactly one single remaining item seen so far)
            returnableItems
                .fold(Pair(true, false)) { acc, item ->
                    if (!acc.first) {
                        acc
                    } else {
                        val remainingItemCount = item.quantity - item.quantityReturned
                        // A remaining count above one, or a second single unit, ends the search
                        // for good. For example, counts 0,1,0 give true, while 1,1 or a single 2
                        // give false.
                        if (remainingItemCount > 1 || (remainingItemCount == 1 && acc.second)) {
                            Pair(false, false)
                        } else if (remainingItemCount == 1) {
                            Pair(true, true)
                        } else {
                            acc
                        }
                    }
                }
                .let { it.first && it.second }
        } else {
            false
        }
    }
    val containsOnlyOneReturnableItem get() = containsOnlyOneReturnableItemLazy.value
    /**
     * The status string is parsed again on every access, unlike the cached lazy values above.
     */
    val orderState get() = OrderState.valueOf(status)

    fun withFilledItemNames(): Order {
        val lineItems = this.lineItems.map { lineItem ->
            val itemNumberRetailerAssigned = if (lineItem.itemNumberRetailerAssigned == null) {
                lineItem.product?.itemNumberRetailerAssigned
            } else {
                lineItem.itemNumberRetailerAssigned
            }
            // An existing retailer number is kept. Only a null one is replaced, by the product's
            // number, which may itself be null when the product is absent.
            lineItem.copy(itemNumberRetailerAssigned = itemNumberRetailerAssigned)
        }
        return this.copy(lineItems = lineItems)
    }

}
