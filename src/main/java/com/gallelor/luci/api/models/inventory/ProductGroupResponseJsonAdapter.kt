/*
 * Converts a ProductGroupResponse to and from a JSON object with the keys "id", "name", "items"
 * and "claimCode", using one Moshi adapter per property. fromJson reads the keys in any order into
 * nullable locals and skips unknown keys. Only id must be present and non-null. The other three
 * accept a JSON null or a missing key and end up null. toJson writes the four keys in a fixed
 * order and rejects a null value.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ProductGroupResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductGroupResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "items", "claimCode")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * items is read through a parameterized List type, so Moshi's adapter for InventoryItem decodes
   * each element.
   */
  private val itemsAdapter: JsonAdapter<List<InventoryItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InventoryItem::class.java), emptySet(), "items")

  /**
   * javaObjectType gives the boxed Integer class, whose Moshi adapter accepts JSON null. The
   * primitive Int::class.java used for idAdapter does not accept it.
   */
  private val claimCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "claimCode")

  override fun fromJson(reader: JsonReader): ProductGroupResponse {
    var id: Int? = null
    var name: String? = null
    var items: List<InventoryItem>? = null
    var claimCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> items = itemsAdapter.fromJson(reader)
        3 -> claimCode = claimCodeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing name, items or claimCode key stays null without error; only a missing id throws.
    return ProductGroupResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        items = items,
        claimCode = claimCode
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductGroupResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.name("claimCode")
    claimCodeAdapter.toJson(writer, value_.claimCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProductGroupResponse").append(')')
    }
}
