/*
 * Matches creation line items with the wrapped item's product id and a free quantity of zero, so
 * free-item entries are excluded.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.LineItem

private class NewLineItemFilter(val lineItem: LineItem) :
    (com.gallelor.luci.api.models.creation.LineItem) -> Boolean {
    override fun invoke(li: com.gallelor.luci.api.models.creation.LineItem): Boolean {
        return li.productId == lineItem.product?.id && li.freeQuantity == 0
    }
}
