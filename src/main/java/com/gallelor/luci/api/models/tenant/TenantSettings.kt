/*
 * Tenant flags read from JSON, plus a processor type derived from the stored name.
 */
package com.gallelor.luci.api.models.tenant

import com.gallelor.luci.api.models.propay.ProcessorType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantSettings(
    val requiredPaymentProcessor: String?,
    val retailerCanEditPrice: Boolean,
    val isPropayRequired: Boolean,
    val allowAddingItemsToWholesaleOrders: Boolean,
) {
    /**
     * Null or "" maps to Cash. Any other text must exactly match a ProcessorType constant name, or
     * valueOf throws during construction.
     */
    @Transient
    val processorType: ProcessorType =
        if (requiredPaymentProcessor.isNullOrEmpty()) ProcessorType.Cash else ProcessorType.valueOf(requiredPaymentProcessor)
}
