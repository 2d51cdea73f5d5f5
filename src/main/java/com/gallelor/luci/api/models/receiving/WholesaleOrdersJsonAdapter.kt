/*
 * Converts one WholesaleOrders page to and from a JSON object with Moshi. Each order in records is
 * decoded through the WholesaleOrder adapter that Moshi supplies for the list elements. fromJson
 * collects the keys in any order and then builds the page. Six required fields throw if they are
 * null or absent, while the two page offsets may be null or missing. toJson writes all eight
 * fields in a fixed order, including null offsets.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WholesaleOrdersJsonAdapter(moshi: Moshi) : JsonAdapter<WholesaleOrders>() {

    /**
     * The indices of these names drive the when branches in fromJson, so the two must stay in
     * step.
     */
    private val options: JsonReader.Options
    private val currentOffsetAdapter: JsonAdapter<Int>
    private val nextPageOffsetAdapter: JsonAdapter<Int?>
    private val recordsAdapter: JsonAdapter<List<WholesaleOrder>>

    init {
        options = JsonReader.Options.of("currentOffset", "currentPage", "nextPageOffset", "pageSize",
            "previousPageOffset", "records", "totalPages", "totalRecords")
        // Shared by all six required Int fields: currentOffset, currentPage, pageSize, totalPages
        // and totalRecords.
        currentOffsetAdapter = moshi.adapter(Int::
        class.java, emptySet(), "currentOffset")
        // javaObjectType asks for the boxed Integer adapter, which accepts a JSON null and returns
        // null. This adapter serves both nextPageOffset and previousPageOffset.
        nextPageOffsetAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "nextPageOffset")
        recordsAdapter = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            WholesaleOrder::class.java), emptySet(), "records")
    }

    override fun fromJson(reader: JsonReader): WholesaleOrders {
        var currentOffset: Int? = null
        var currentPage: Int? = null
        var nextPageOffset: Int? = null
        var pageSize: Int? = null
        var previousPageOffset: Int? = null
        var records: List<WholesaleOrder>? = null
        var totalPages: Int? = null
        var totalRecords: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentOffset = currentOffsetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentOffset", "currentOffset", reader)
                1 -> currentPage = currentOffsetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                // There is no null check here, so "nextPageOffset": null and an absent key both
                // leave the local null.
                2 -> nextPageOffset = nextPageOffsetAdapter.fromJson(reader)
                3 -> pageSize = currentOffsetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                // The previous offset is handled the same way as the next one.
                4 -> previousPageOffset = nextPageOffsetAdapter.fromJson(reader)
                5 -> records = recordsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("records", "records", reader)
                6 -> totalPages = currentOffsetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalPages", "totalPages", reader)
                7 -> totalRecords = currentOffsetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalRecords", "totalRecords", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Only after the object is closed are missing required keys reported; for example, a page
        // without "totalRecords" throws missingProperty.
        reader.endObject()
        // The named arguments follow a different order from the constructor, which Kotlin allows;
        // the two offsets are passed through unchecked.
        return WholesaleOrders(
            currentOffset = currentOffset ?: throw Util.missingProperty("currentOffset",
                "currentOffset", reader),
            currentPage = currentPage ?: throw Util.missingProperty("currentPage",
                "currentPage", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize",
                reader),
            records = records ?: throw Util.missingProperty("records", "records",
                reader),
            totalPages = totalPages ?: throw Util.missingProperty("totalPages",
                "totalPages", reader),
            totalRecords = totalRecords ?: throw Util.missingProperty("totalRecords",
                "totalRecords", reader),
            nextPageOffset = nextPageOffset,
            previousPageOffset = previousPageOffset
        )
    }

    override fun toJson(writer: JsonWriter, value_: WholesaleOrders?) {
        if (value_ == null) {
            // A null page is rejected here; nullSafe() is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentOffset")
        currentOffsetAdapter.toJson(writer, value_.currentOffset)
        writer.name("currentPage")
        currentOffsetAdapter.toJson(writer, value_.currentPage)
        writer.name("nextPageOffset")
        nextPageOffsetAdapter.toJson(writer, value_.nextPageOffset)
        writer.name("pageSize")
        currentOffsetAdapter.toJson(writer, value_.pageSize)
        writer.name("previousPageOffset")
        nextPageOffsetAdapter.toJson(writer, value_.previousPageOffset)
        writer.name("records")
        recordsAdapter.toJson(writer, value_.records)
        writer.name("totalPages")
        currentOffsetAdapter.toJson(writer, value_.totalPages)
        writer.name("totalRecords")
        currentOffsetAdapter.toJson(writer, value_.totalRecords)
        writer.endObject()
    }

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(WholesaleOrders)": 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("WholesaleOrders").append(')')
    }
}
