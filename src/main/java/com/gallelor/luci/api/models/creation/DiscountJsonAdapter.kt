/*
 * Reads and writes Discount as a JSON object with two required booleans and two optional Amount
 * objects. fromJson collects each field into a local and records in mask0 which defaulted fields
 * appeared. It then builds the object through the normal constructor, or through Kotlin's
 * synthetic default constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes the four fields in declaration order and rejects a null value.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiscountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Discount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("useDollarDiscount",
      "usePercentageDiscount", "dollar", "percentage")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "useDollarDiscount")

  private val amountAdapter: JsonAdapter<Amount> = moshi.adapter(Amount::class.java, emptySet(),
      "dollar")

  /**
   * Caches the synthetic constructor. Volatile makes a lookup done on one thread visible to
   * others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Discount>? = null

  override fun fromJson(reader: JsonReader): Discount {
    var useDollarDiscount1: Boolean? = null
    var usePercentageDiscount1: Boolean? = null
    var dollar1: Amount? = null
    var percentage1: Amount? = null
    // Starts with all bits set. Bit 2 is cleared when dollar is read and bit 3 when percentage is
    // read, which matches their parameter positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for either flag throws unexpectedNull, because the flags have no
          // default.
          useDollarDiscount1 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useDollarDiscount",
              "useDollarDiscount", reader)
        }
        1 -> {
          usePercentageDiscount1 = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("usePercentageDiscount", "usePercentageDiscount", reader)
        }
        2 -> {
          dollar1 = amountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          percentage1 = amountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 means bits 2 and 3 are both cleared, so both defaulted fields were given.
    // Example: JSON with only dollar leaves mask0 at 0xfffffffb, so the else branch runs and bit 3
    // tells the constructor to default percentage to null.
    return if (mask0 == 0xfffffff3.toInt()) {
      // All defaulted properties were present in the JSON.
      Discount(
          useDollarDiscount = useDollarDiscount1 ?: throw Util.missingProperty("useDollarDiscount",
              "useDollarDiscount", reader),
          usePercentageDiscount = usePercentageDiscount1 ?:
              throw Util.missingProperty("usePercentageDiscount", "usePercentageDiscount", reader),
          dollar = dollar1,
          percentage = percentage1
      )
    } else {
      // Some defaulted properties were absent; let the synthetic constructor apply the defaults.
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef ?: Discount::class.java
          .getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Amount::class.java, Amount::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // Passes mask0 so that each set bit selects the declared default. The trailing null fills
      // the marker parameter that identifies the synthetic constructor.
      localConstructor.newInstance(
          useDollarDiscount1 ?: throw Util.missingProperty("useDollarDiscount", "useDollarDiscount", reader),
          usePercentageDiscount1 ?: throw Util.missingProperty("usePercentageDiscount",
              "usePercentageDiscount", reader),
          dollar1,
          percentage1,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Discount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("useDollarDiscount")
    booleanAdapter.toJson(writer, value_.useDollarDiscount)
    writer.name("usePercentageDiscount")
    booleanAdapter.toJson(writer, value_.usePercentageDiscount)
    writer.name("dollar")
    amountAdapter.toJson(writer, value_.dollar)
    writer.name("percentage")
    amountAdapter.toJson(writer, value_.percentage)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Discount").append(')') }
}
