/*
 * Reads and writes ReturnPolicy as a JSON object holding one required string, policy. fromJson
 * scans every key, keeps the last policy value seen, and skips any other key together with its
 * value. A JSON null for policy throws at once, and if policy never appeared it throws after the
 * object ends. toJson refuses a null ReturnPolicy and emits exactly one key.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReturnPolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReturnPolicy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("policy")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "policy")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ReturnPolicy").append(')') }

    override fun fromJson(reader: JsonReader): ReturnPolicy {
        var policy: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> policy = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("policy", "policy", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"policy":"30 days","x":1} yields ReturnPolicy("30 days"), while {"x":1} throws
        // missingProperty for policy.
        return ReturnPolicy(
                policy = policy ?: throw Util.missingProperty("policy", "policy", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReturnPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("policy")
        stringAdapter.toJson(writer, value_.policy)
        writer.endObject()
    }
}
