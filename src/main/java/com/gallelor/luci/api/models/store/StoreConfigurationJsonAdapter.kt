/*
 * Converts StoreConfiguration to and from JSON. The constructor looks up one delegate adapter per
 * section from the given Moshi instance. fromJson walks the object key by key, hands each known
 * key's value to its delegate and keeps the result in a local. It builds the data class only after
 * the whole object has been read and every section has been seen. toJson writes all eight keys in
 * declaration order through the same delegates, and every section is required and non-null in both
 * directions.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class StoreConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<StoreConfiguration>() {
    /**
     * Key order fixes the index that selectName returns, and the when branches in fromJson depend
     * on it: "inventory" is 0 and "flags" is 7, so inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inventory",
        "menu",
        "orders",
        "invoice",
        "receiving",
        "settings",
        "setup",
        "flags")

    /**
     * Each delegate is resolved once, when this adapter is built, and is reused for every read and
     * write.
     */
    private val inventoryAdapter: JsonAdapter<InventoryConfiguration> = moshi.adapter(InventoryConfiguration::class.java,
        emptySet(), "inventory")

    private val menuAdapter: JsonAdapter<MenuConfiguration> = moshi.adapter(MenuConfiguration::class.java,
        emptySet(), "menu")

    private val ordersAdapter: JsonAdapter<OrdersConfiguration> = moshi.adapter(OrdersConfiguration::class.java,
        emptySet(), "orders")

    private val invoiceAdapter: JsonAdapter<InvoiceConfiguration> = moshi.adapter(InvoiceConfiguration::class.java,
        emptySet(), "invoice")

    private val receivingAdapter: JsonAdapter<ReceivingConfiguration> = moshi.adapter(ReceivingConfiguration::class.java,
        emptySet(), "receiving")

    private val settingsAdapter: JsonAdapter<SettingsConfiguration> = moshi.adapter(SettingsConfiguration::class.java,
        emptySet(), "settings")

    private val setupAdapter: JsonAdapter<SetupConfiguration> = moshi.adapter(SetupConfiguration::class.java,
        emptySet(), "setup")

    private val flagsAdapter: JsonAdapter<TenantFlags> = moshi.adapter(TenantFlags::class.java,
        emptySet(), "flags")

    override fun fromJson(reader: JsonReader): StoreConfiguration? {
        // Locals start as null to mean the key has not been seen yet, and a duplicate key simply
        // overwrites the earlier value.
        var inventory: InventoryConfiguration? = null
        var menu: MenuConfiguration? = null
        var orders: OrdersConfiguration? = null
        var invoice: InvoiceConfiguration? = null
        var receiving: ReceivingConfiguration? = null
        var settings: SettingsConfiguration? = null
        var setup: SetupConfiguration? = null
        var flags: TenantFlags? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and yields its index, or -1 for a
            // key that is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a section is rejected at once with unexpectedNull,
                    // which is a different error from an absent key, reported later as
                    // missingProperty.
                    inventory = inventoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "inventory", "inventory", reader)
                }
                1 -> {
                    menu = menuAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "menu", "menu", reader)
                }
                2 -> {
                    orders = ordersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orders", "orders", reader)
                }
                3 -> {
                    invoice = invoiceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "invoice", "invoice", reader)
                }
                4 -> {
                    receiving = receivingAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "receiving", "receiving", reader)
                }
                5 -> {
                    settings = settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "settings", "settings", reader)
                }
                6 -> {
                    setup = setupAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "setup", "setup", reader)
                }
                7 -> {
                    flags = flagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flags", "flags", reader)
                }
                -1 -> {
                    // Unknown keys are consumed together with their whole value, nested or not, so
                    // extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Presence is checked only after endObject, so keys may arrive in any order; for example,
        // an object lacking "flags" parses the other seven sections and then throws
        // missingProperty for flags.
        return StoreConfiguration(inventory ?: throw Util.missingProperty(
            "inventory", "inventory", reader),
            menu ?: throw Util.missingProperty(
                "menu", "menu", reader),
            orders ?: throw Util.missingProperty(
                "orders", "orders", reader),
            invoice ?: throw Util.missingProperty(
                "invoice", "invoice", reader),
            receiving ?: throw Util.missingProperty(
                "receiving", "receiving", reader),
            settings ?: throw Util.missingProperty(
                "settings", "settings", reader),
            setup ?: throw Util.missingProperty(
                "setup", "setup", reader),
            flags ?: throw Util.missingProperty(
                "flags", "flags", reader))
    }

    override fun toJson(writer: JsonWriter, value: StoreConfiguration?) {
        // Null is refused rather than written, and callers that need null output must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inventory")
        inventoryAdapter.toJson(writer, value.inventory)
        writer.name("menu")
        menuAdapter.toJson(writer, value.menu)
        writer.name("orders")
        ordersAdapter.toJson(writer, value.orders)
        writer.name("invoice")
        invoiceAdapter.toJson(writer, value.invoice)
        writer.name("receiving")
        receivingAdapter.toJson(writer, value.receiving)
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        writer.name("setup")
        setupAdapter.toJson(writer, value.setup)
        writer.name("flags")
        flagsAdapter.toJson(writer, value.flags)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length of the result: 21 characters of prefix, 18 for the type name
     * and one closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StoreConfiguration").append(')')
    }
}
