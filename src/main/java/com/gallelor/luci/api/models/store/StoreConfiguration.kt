/*
 * Groups eight required configuration sections of a store into one value that Moshi can serialize,
 * and none of them may be null.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreConfiguration(
    val inventory: InventoryConfiguration,
    val menu: MenuConfiguration,
    val orders: OrdersConfiguration,
    val invoice: InvoiceConfiguration,
    val receiving: ReceivingConfiguration,
    val settings: SettingsConfiguration,
    val setup: SetupConfiguration,
    val flags: TenantFlags
)
