/*
 * Converts UpdateOrderLineItemsRequest to and from a JSON object with one key,
 * orderLineItemsRequest, whose value is a list of LineItem. Reading skips any other key and throws
 * if that key is null or absent. Writing emits just that one key.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.creation.LineItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class UpdateOrderLineItemsRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateOrderLineItemsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderLineItemsRequest")

  /**
   * Built from the parameterized type List<LineItem>, so Moshi supplies an element adapter for
   * LineItem rather than an untyped list.
   */
  private val listOfLineItemAdapter: JsonAdapter<List<LineItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LineItem::class.java), emptySet(),
      "orderLineItemsRequest")

  /**
   * Capacity 49 equals 21 prefix characters, 27 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UpdateOrderLineItemsRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdateOrderLineItemsRequest {
    var orderLineItemsRequest: List<LineItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the key repeats, the later list overwrites the earlier one. A JSON null throws here.
        0 -> orderLineItemsRequest = listOfLineItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("orderLineItemsRequest", "orderLineItemsRequest", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value is null here only when the key never appeared, and that throws a missing-property
    // error.
    return UpdateOrderLineItemsRequest(
        orderLineItemsRequest = orderLineItemsRequest ?:
            throw Util.missingProperty("orderLineItemsRequest", "orderLineItemsRequest", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateOrderLineItemsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderLineItemsRequest")
    listOfLineItemAdapter.toJson(writer, value_.orderLineItemsRequest)
    writer.endObject()
  }
}
