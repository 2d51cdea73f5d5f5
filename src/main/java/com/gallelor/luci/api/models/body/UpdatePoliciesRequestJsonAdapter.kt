/*
 * Reads and writes UpdatePoliciesRequest as a JSON object with three required string keys.
 * fromJson matches each name against the options table and stores the value in a nullable local.
 * Unknown keys are skipped, and the object is built only after every key has been read. toJson
 * writes the keys in a fixed order through the same string adapter that fromJson uses.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePoliciesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdatePoliciesRequest>() {
  /**
   * The branch numbers in fromJson are positions in this list, so reordering it would swap fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("returnPolicy", "shippingPolicy", "receiptSignature")

  /**
   * The adapter is declared non-null, so any null it returns is treated as an error by the callers
   * below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "returnPolicy")

  public override fun fromJson(reader: JsonReader): UpdatePoliciesRequest {
    var returnPolicy: String? = null
    var shippingPolicy: String? = null
    var receiptSignature: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull, even though an empty string would be
        // accepted. A key that appears again overwrites the earlier value.
        0 -> returnPolicy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("returnPolicy",
            "returnPolicy", reader)
        1 -> shippingPolicy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingPolicy",
            "shippingPolicy", reader)
        2 -> receiptSignature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receiptSignature",
            "receiptSignature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key reaches here as null and throws missingProperty. For example, an object with
    // only returnPolicy fails when shippingPolicy is checked.
    return UpdatePoliciesRequest(
        returnPolicy = returnPolicy ?: throw Util.missingProperty("returnPolicy", "returnPolicy",
            reader),
        shippingPolicy = shippingPolicy ?: throw Util.missingProperty("shippingPolicy", "shippingPolicy",
            reader),
        receiptSignature = receiptSignature ?: throw Util.missingProperty("receiptSignature",
            "receiptSignature", reader)
    )
  }

  /**
   * Writing null is refused rather than emitted, so a caller that needs nullable output must wrap
   * the adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: UpdatePoliciesRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("returnPolicy")
    stringAdapter.toJson(writer, value_.returnPolicy)
    writer.name("shippingPolicy")
    stringAdapter.toJson(writer, value_.shippingPolicy)
    writer.name("receiptSignature")
    stringAdapter.toJson(writer, value_.receiptSignature)
    writer.endObject()
  }

  /**
   * A capacity of 43 is the exact length: 21 prefix characters, 21 for the class name and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UpdatePoliciesRequest").append(')') }
}
