/*
 * Converts ItemAvailabilityResponse to and from a JSON object with five required keys. fromJson
 * fills one nullable local per key as keys arrive in any order, skipping unknown ones. It builds
 * the response only when every local is set; a JSON null or a missing key throws a
 * JsonDataException naming the field. toJson writes the five keys in declaration order and shares
 * one Int adapter for the three IDs.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ItemAvailabilityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemAvailabilityResponse>() {
  /**
   * Index order here matches the when branches below, from 0 for tenantId through 4 for
   * outOfStockItems.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tenantId", "storeId", "orderId",
      "areAllItemsOutOfStock", "outOfStockItems")

  /**
   * Shared by tenantId, storeId and orderId in both fromJson and toJson, since all three are
   * primitive Int fields.
   */
  private val tenantIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "tenantId")

  private val areAllItemsOutOfStockAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "areAllItemsOutOfStock")

  private val outOfStockItemsAdapter: JsonAdapter<List<OutOfStockLineItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OutOfStockLineItem::class.java),
      emptySet(), "outOfStockItems")

  override fun fromJson(reader: JsonReader): ItemAvailabilityResponse {
    // Locals are nullable so that null means the key has not been seen yet.
    var tenantId: Int? = null
    var storeId: Int? = null
    var orderId: Int? = null
    var areAllItemsOutOfStock: Boolean? = null
    var outOfStockItems: List<OutOfStockLineItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tenantId = tenantIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tenantId", "tenantId", reader)
        }
        1 -> {
          // Reuses the Int adapter despite its tenantId name.
          storeId = tenantIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("storeId", "storeId", reader)
        }
        2 -> {
          orderId = tenantIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("orderId", "orderId", reader)
        }
        3 -> {
          areAllItemsOutOfStock = areAllItemsOutOfStockAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("areAllItemsOutOfStock", "areAllItemsOutOfStock",
                  reader)
        }
        4 -> {
          outOfStockItems = outOfStockItemsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("outOfStockItems", "outOfStockItems", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so parsing
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so if tenantId and storeId are both missing, the error names
    // tenantId. A response with no out-of-stock items still needs an empty array.
    return ItemAvailabilityResponse(
        tenantId = tenantId ?: throw Util.missingProperty("tenantId", "tenantId", reader),
        storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
        orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
        areAllItemsOutOfStock = areAllItemsOutOfStock ?: throw Util.missingProperty(
            "areAllItemsOutOfStock", "areAllItemsOutOfStock", reader),
        outOfStockItems = outOfStockItems ?: throw Util.missingProperty("outOfStockItems",
            "outOfStockItems", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ItemAvailabilityResponse?) {
    // Only non-null values are written; callers needing null support wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantId")
    tenantIdAdapter.toJson(writer, value.tenantId)
    writer.name("storeId")
    tenantIdAdapter.toJson(writer, value.storeId)
    writer.name("orderId")
    tenantIdAdapter.toJson(writer, value.orderId)
    writer.name("areAllItemsOutOfStock")
    areAllItemsOutOfStockAdapter.toJson(writer, value.areAllItemsOutOfStock)
    writer.name("outOfStockItems")
    outOfStockItemsAdapter.toJson(writer, value.outOfStockItems)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ItemAvailabilityResponse").append(')') }
}
