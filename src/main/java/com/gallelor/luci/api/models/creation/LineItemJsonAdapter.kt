/*
 * Reads and writes LineItem as a JSON object. fromJson fills one local per key, requires productId
 * and quantity, and uses mask0 to track whether freeQuantity, the one parameter with a default,
 * was present. It then calls the normal constructor or a reflective synthetic one cached in
 * constructorRef. Discount values go through the adapter Moshi supplies for Discount.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LineItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("discount", "productId", "quantity",
      "freeQuantity")

  /**
   * Looked up for the declared Discount type, so the adapter used does not depend on a value's
   * runtime subclass.
   */
  private val discountAdapter: JsonAdapter<Discount?> = moshi.adapter(Discount::class.java, emptySet(),
      "discount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "productId")

  /**
   * Uses the boxed Int type so an explicit JSON null is allowed for freeQuantity, unlike productId
   * and quantity.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "freeQuantity")

  @Volatile
  private var constructorRef: Constructor<LineItem>? = null

  override fun fromJson(reader: JsonReader): LineItem {
    var discount1: Discount? = null
    var productId1: Int? = null
    var quantity1: Int? = null
    var freeQuantity1: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // discount has no default, so a missing key and an explicit null both leave it null
          // without touching mask0.
          discount1 = discountAdapter.fromJson(reader)
        }
        1 -> {
          productId1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
        }
        2 -> {
          quantity1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
        }
        3 -> {
          freeQuantity1 = nullableIntAdapter.fromJson(reader)
          // Clears bit 3, the position of freeQuantity, even when the value read is null.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff7 only when freeQuantity appeared. Example: {"productId":7,"quantity":2}
    // leaves mask0 at -1, so the synthetic constructor runs and bit 3 makes freeQuantity take its
    // default null.
    return if (mask0 == 0xfffffff7.toInt()) {
      // All defaulted properties were present in the JSON.
      LineItem(
          productId = productId1 ?: throw Util.missingProperty("productId", "productId", reader),
          quantity = quantity1 ?: throw Util.missingProperty("quantity", "quantity", reader),
          discount = discount1,
          freeQuantity = freeQuantity1
      )
    } else {
      // Some defaulted properties were absent; let the synthetic constructor apply the defaults.
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef ?: LineItem::class.java
          .getDeclaredConstructor(Discount::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The argument order must match the parameter types given to getDeclaredConstructor above.
      // The final null fills the marker slot.
      localConstructor.newInstance(
          discount1,
          productId1 ?: throw Util.missingProperty("productId", "productId", reader),
          quantity1 ?: throw Util.missingProperty("quantity", "quantity", reader),
          freeQuantity1,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LineItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discount")
    discountAdapter.toJson(writer, value_.discount)
    writer.name("productId")
    intAdapter.toJson(writer, value_.productId)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("freeQuantity")
    nullableIntAdapter.toJson(writer, value_.freeQuantity)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LineItem").append(')') }
}
