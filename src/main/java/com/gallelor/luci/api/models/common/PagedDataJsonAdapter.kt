/*
 * Converts JSON to and from PagedData for one element type T, which is fixed by the single type
 * argument Moshi passes in when it builds the adapter. The records list goes through a List<T>
 * adapter built for that argument, the six required counters share one Int adapter, and the two
 * page offsets use a nullable Int adapter. fromJson collects each key into a local nullable
 * variable, then after the object ends requires the six non-null fields and builds the page.
 * toJson writes all eight keys in a fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class PagedDataJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<PagedData<T>>() {
    /**
     * Moshi supplies one Type per type parameter of PagedData; since there is only T, any other
     * count fails construction with IllegalArgumentException.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("records",
            "totalRecords", "currentOffset", "currentPage", "nextPageOffset", "pageSize",
            "previousPageOffset", "totalPages")

    /**
     * Types.newParameterizedType builds List<T> from types[0], so for T = String the records
     * adapter reads a JSON array of strings.
     */
    private val recordsAdapter: JsonAdapter<List<T>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "records")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "totalRecords")

    /**
     * javaObjectType asks for the boxed Integer type, whose adapter accepts and emits JSON null
     * instead of throwing on it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "nextPageOffset")

    /**
     * 31 is the exact length: 21 prefix characters, 9 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PagedData").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PagedData<T> {
        var records: List<T>? = null
        var totalRecords: Int? = null
        var currentOffset: Int? = null
        var currentPage: Int? = null
        var nextPageOffset: Int? = null
        var pageSize: Int? = null
        var previousPageOffset: Int? = null
        var totalPages: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    records = recordsAdapter.fromJson(reader)
                    if (records == null) {
                        throw Util.unexpectedNull("records", "records", reader)
                    }
                }
                1 -> {
                    totalRecords = intAdapter.fromJson(reader)
                    if (totalRecords == null) {
                        throw Util.unexpectedNull("totalRecords", "totalRecords", reader)
                    }
                }
                2 -> {
                    currentOffset = intAdapter.fromJson(reader)
                    if (currentOffset == null) {
                        throw Util.unexpectedNull("currentOffset", "currentOffset", reader)
                    }
                }
                3 -> {
                    currentPage = intAdapter.fromJson(reader)
                    if (currentPage == null) {
                        throw Util.unexpectedNull("currentPage", "currentPage", reader)
                    }
                }
                // No null check here: a JSON null and an absent key both leave nextPageOffset
                // null, which PagedData allows.
                4 -> nextPageOffset = nullableIntAdapter.fromJson(reader)
                5 -> {
                    pageSize = intAdapter.fromJson(reader)
                    if (pageSize == null) {
                        throw Util.unexpectedNull("pageSize", "pageSize", reader)
                    }
                }
                6 -> previousPageOffset = nullableIntAdapter.fromJson(reader)
                7 -> {
                    totalPages = intAdapter.fromJson(reader)
                    if (totalPages == null) {
                        throw Util.unexpectedNull("totalPages", "totalPages", reader)
                    }
                }
            // Unknown name, skip it.
            }
        }
        reader.endObject()
        // Only the six non-nullable fields are checked; the two offsets are left out, so a page
        // object without either offset key still parses.
        if (records == null) {
            throw Util.missingProperty("records", "records", reader)
        }
        if (totalRecords == null) {
            throw Util.missingProperty("totalRecords", "totalRecords", reader)
        }
        if (currentOffset == null) {
            throw Util.missingProperty("currentOffset", "currentOffset", reader)
        }
        if (currentPage == null) {
            throw Util.missingProperty("currentPage", "currentPage", reader)
        }
        if (pageSize == null) {
            throw Util.missingProperty("pageSize", "pageSize", reader)
        }
        if (totalPages == null) {
            throw Util.missingProperty("totalPages", "totalPages", reader)
        }
        // Named arguments make the order here independent of the constructor's parameter order.
        return PagedData(
                totalRecords = totalRecords,
                currentOffset = currentOffset,
                currentPage = currentPage,
                pageSize = pageSize,
                totalPages = totalPages,
                nextPageOffset = nextPageOffset,
                previousPageOffset = previousPageOffset,
                records = records
        )
    }

    override fun toJson(writer: JsonWriter, value: PagedData<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("records")
        recordsAdapter.toJson(writer, value.records)
        writer.name("totalRecords")
        intAdapter.toJson(writer, value.totalRecords)
        writer.name("currentOffset")
        intAdapter.toJson(writer, value.currentOffset)
        writer.name("currentPage")
        intAdapter.toJson(writer, value.currentPage)
        writer.name("nextPageOffset")
        // Whether a null offset is written as an explicit null or dropped along with its name
        // depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.nextPageOffset)
        writer.name("pageSize")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("previousPageOffset")
        nullableIntAdapter.toJson(writer, value.previousPageOffset)
        writer.name("totalPages")
        intAdapter.toJson(writer, value.totalPages)
        writer.endObject()
    }
}
