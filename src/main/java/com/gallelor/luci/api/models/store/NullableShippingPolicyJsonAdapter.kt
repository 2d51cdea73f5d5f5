/*
 * Reads and writes NullableShippingPolicy as a JSON object whose three properties are all nullable
 * and none of which is required. fromJson matches names through the options table and skips
 * unknown names. It passes null for anything absent, so an empty object yields all nulls, and a
 * repeated name keeps its last value. toJson rejects a null policy object but writes every field;
 * the writer's serializeNulls setting decides whether null fields appear.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NullableShippingPolicyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NullableShippingPolicy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("defaultShippingRate", "policy",
      "shipFromAddress")

  /**
   * Uses the boxed Double type so a JSON null reads as null instead of failing.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "defaultShippingRate")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "policy")

  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(),
      "shipFromAddress")

  override fun fromJson(reader: JsonReader): NullableShippingPolicy {
    var defaultShippingRate: Double? = null
    var policy: String? = null
    var shipFromAddress: Address? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> defaultShippingRate = doubleAdapter.fromJson(reader)
        1 -> policy = stringAdapter.fromJson(reader)
        // Parsing of the address is left to whatever adapter Moshi supplies for Address.
        2 -> shipFromAddress = addressAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return NullableShippingPolicy(
        defaultShippingRate = defaultShippingRate,
        policy = policy,
        shipFromAddress = shipFromAddress
    )
  }

  override fun toJson(writer: JsonWriter, value_: NullableShippingPolicy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("defaultShippingRate")
    doubleAdapter.toJson(writer, value_.defaultShippingRate)
    writer.name("policy")
    stringAdapter.toJson(writer, value_.policy)
    writer.name("shipFromAddress")
    addressAdapter.toJson(writer, value_.shipFromAddress)
    writer.endObject()
  }

  /**
   * 44 is 21 for the prefix, plus 22 for the type name, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("NullableShippingPolicy").append(')')
  }
}
