/*
 * Converts AddInventoryItem to and from a five-key JSON object. fromJson collects each recognised
 * key into a nullable local and skips unknown keys. After endObject it demands productId,
 * quantity, isFeatured and isVisible, and leaves itemNumberRetailerAssigned optional. toJson
 * writes all five keys in declaration order using three shared delegate adapters.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddInventoryItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddInventoryItem>() {
  /**
   * Indices 0 to 4 here match the when branches in fromJson; reordering these names would route
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity",
      "itemNumberRetailerAssigned", "isFeatured", "isVisible")

  /**
   * Shared by productId and quantity.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "productId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "itemNumberRetailerAssigned")

  /**
   * Shared by isFeatured and isVisible.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFeatured")

  public override fun fromJson(reader: JsonReader): AddInventoryItem {
    var productId: Int? = null
    var quantity: Int? = null
    var itemNumberRetailerAssigned: String? = null
    var isFeatured: Boolean? = null
    var isVisible: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        1 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        // Null is accepted here, unlike the other four keys, which throw unexpectedNull on a JSON
        // null.
        2 -> itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
        3 -> isFeatured = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFeatured", "isFeatured", reader)
        4 -> isVisible = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isVisible", "isVisible", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here with missingProperty. For example, an object lacking
    // quantity throws even when all the other keys are present.
    return AddInventoryItem(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        itemNumberRetailerAssigned = itemNumberRetailerAssigned,
        isFeatured = isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
        isVisible = isVisible ?: throw Util.missingProperty("isVisible", "isVisible", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AddInventoryItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    intAdapter.toJson(writer, value_.productId)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("itemNumberRetailerAssigned")
    // A null item number is still handed to the delegate rather than skipped.
    stringAdapter.toJson(writer, value_.itemNumberRetailerAssigned)
    writer.name("isFeatured")
    booleanAdapter.toJson(writer, value_.isFeatured)
    writer.name("isVisible")
    booleanAdapter.toJson(writer, value_.isVisible)
    writer.endObject()
  }

  /**
   * The capacity of 38 is 21 + 16 + 1 characters.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AddInventoryItem").append(')') }
}
