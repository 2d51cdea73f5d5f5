/*
 * Converts OrdersTotalWithPage to and from a JSON object holding a Double total and a nested page
 * of orders. The total goes through Moshi's Double adapter. The page is handed to whatever adapter
 * Moshi resolves for PagedData of Order. This class therefore reads only the two top-level keys
 * and leaves the nested structure to that adapter.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.PagedData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrdersTotalWithPageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrdersTotalWithPage>() {
    /**
     * Index 0 is the total and index 1 is the page, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filteredOrdersTotalAmount",
            "pagedOrders")
    private val filteredOrdersTotalAmountAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.java, emptySet(), "filteredOrdersTotalAmount")
    /**
     * Types.newParameterizedType keeps Order as the type argument. Asking for
     * PagedData::class.java alone would lose it to erasure, and the adapter would not know that
     * the items are Order.
     */
    private val pagedOrdersAdapter: JsonAdapter<PagedData<Order>> =
            moshi.adapter(Types.newParameterizedType(PagedData::class.java, Order::class.java), emptySet(),
                    "pagedOrders")

    override fun fromJson(reader: JsonReader): OrdersTotalWithPage {
        var filteredOrdersTotalAmount: Double? = null
        var pagedOrders: PagedData<Order>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> filteredOrdersTotalAmount = this.filteredOrdersTotalAmountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "filteredOrdersTotalAmount",
                                "filteredOrdersTotalAmount", reader
                        )
                // The whole nested page object is read here in one call, and a JSON null for it
                // throws instead of producing an empty page.
                1 -> pagedOrders = this.pagedOrdersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pagedOrders", "pagedOrders", reader)
                -1 -> {
                    // Unknown top-level keys are skipped, name first and then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required. When both are absent, filteredOrdersTotalAmount is reported
        // because it is checked first.
        return OrdersTotalWithPage(
                filteredOrdersTotalAmount = filteredOrdersTotalAmount ?: throw Util.missingProperty(
                        "filteredOrdersTotalAmount",
                        "filteredOrdersTotalAmount", reader
                ),
                pagedOrders = pagedOrders ?: throw Util.missingProperty("pagedOrders", "pagedOrders",
                        reader)
        )
    }

    /**
     * Writes the total before the page. A null argument throws NullPointerException unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, nullableValue: OrdersTotalWithPage?) {
        val value = nullableValue
                ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("filteredOrdersTotalAmount")
        this.filteredOrdersTotalAmountAdapter.toJson(writer, value.filteredOrdersTotalAmount)
        writer.name("pagedOrders")
        this.pagedOrdersAdapter.toJson(writer, value.pagedOrders)
        writer.endObject()
    }


    /**
     * 41 is the length of "GeneratedJsonAdapter(OrdersTotalWithPage)": 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OrdersTotalWithPage").append(')')
    }
}
