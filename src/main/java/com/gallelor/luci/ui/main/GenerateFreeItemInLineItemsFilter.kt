/*
 * Matches creation line items by product id against the wrapped common line item's product,
 * regardless of free quantity.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.LineItem

private class GenerateFreeItemInLineItemsFilter(val lineItem: LineItem) :
    (com.gallelor.luci.api.models.creation.LineItem) -> Boolean {
    override fun invoke(li: com.gallelor.luci.api.models.creation.LineItem): Boolean {
        return li.productId == lineItem.product?.id
    }
}
