/*
 * Converts a ProductGroupClaimCode to and from JSON with Moshi, with productGroupId as an Int and
 * claimCode as a String. fromJson accepts the two keys in any order, skips unknown ones and throws
 * when either is null or absent; toJson writes productGroupId first and rejects a null value.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductGroupClaimCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductGroupClaimCode>() {
    /**
     * Positions here are the branch numbers in fromJson: 0 is productGroupId and 1 is claimCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productGroupId", "claimCode")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "productGroupId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "claimCode")

    override fun fromJson(reader: JsonReader): ProductGroupClaimCode {
        reader.beginObject()
        var productGroupId: Int? = null
        var claimCode: String? = null
        while (reader.hasNext()) {
            // A result of -1 marks an unknown key, which is skipped with its value; a key seen
            // twice keeps its last value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> productGroupId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("productGroupId", "productGroupId", reader)
                1 -> claimCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("claimCode", "claimCode", reader)
            }
        }
        reader.endObject()
        // Checked only after endObject, so an object holding just claimCode fails here, naming
        // productGroupId.
        return ProductGroupClaimCode(
            productGroupId = productGroupId ?: throw Util.missingProperty("productGroupId", "productGroupId",
                    reader),
            claimCode = claimCode ?: throw Util.missingProperty("claimCode", "claimCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, productGroupClaimCode: ProductGroupClaimCode?) {
        if (productGroupClaimCode == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productGroupId")
        intAdapter.toJson(writer, productGroupClaimCode.productGroupId)
        writer.name("claimCode")
        stringAdapter.toJson(writer, productGroupClaimCode.claimCode)
        writer.endObject()
    }

    /**
     * 43 is the exact result length: 21 for the prefix, 21 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(43).apply {
        append("GeneratedJsonAdapter(").append("ProductGroupClaimCode").append(')')
    }.toString()
}
