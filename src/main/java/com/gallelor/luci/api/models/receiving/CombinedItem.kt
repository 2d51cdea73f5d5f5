/*
 * Pairs one product's ordered and received quantities with its description and retailer item
 * number.
 */
package com.gallelor.luci.api.models.receiving

import com.gallelor.luci.api.models.common.Product

data class CombinedItem(
    val id: Int,
    val product: Product,
    val quantityOrdered: Int,
    val quantityRecd: Int,
    val description: String?,
    val itemNumberRetailerAssigned: String?
)
