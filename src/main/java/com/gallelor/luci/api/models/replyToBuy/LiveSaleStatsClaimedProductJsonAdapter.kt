/*
 * Converts a LiveSaleStatsClaimedProduct to and from a JSON object with Moshi, using delegate
 * adapters fetched once from the given Moshi at construction. fromJson matches each key against
 * the options table by index, keeps the latest value per field in a nullable local, and builds the
 * object only after endObject. toJson writes all six keys in a fixed order. Only imageUrl may be
 * absent or null when reading; the other five fields throw.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveSaleStatsClaimedProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveSaleStatsClaimedProduct>() {
    /**
     * The position of each name here is its branch number in fromJson's when, so reordering or
     * inserting a name means renumbering those branches; "imageUrl" sits at index 3 and selects
     * branch 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productName", "price", "claimCode", "imageUrl", "quantityClaimed", "streamId")

    private val productNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productName")

    private val priceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "price")

    /**
     * Reused for claimCode, quantityClaimed and streamId in both directions, since all three are
     * Int.
     */
    private val claimCodeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "claimCode")

    private val imageUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    /**
     * Capacity 49 is the exact length of the result: 21 characters for the prefix with its opening
     * parenthesis, 27 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(49).apply {
        append("GeneratedJsonAdapter(").append("LiveSaleStatsClaimedProduct").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): LiveSaleStatsClaimedProduct {
        reader.beginObject()
        var productName: String? = null
        var price: Double? = null
        var claimCode: Int? = null
        var imageUrl: String? = null
        var quantityClaimed: Int? = null
        var streamId: Int? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options, and that key is skipped along with
            // its whole value, so extra fields are ignored; a repeated key overwrites the earlier
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> productName =
                    productNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName", "productName", reader)
                1 -> price = priceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price", "price", reader)
                2 -> claimCode = claimCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("claimCode", "claimCode", reader)
                // No null check here, so an explicit null or an absent key both leave imageUrl
                // null, which the model allows.
                3 -> imageUrl = imageUrlAdapter.fromJson(reader)
                4 -> quantityClaimed = claimCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantityClaimed", "quantityClaimed", reader)
                5 -> streamId = claimCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("streamId", "streamId", reader)
            }
        }
        reader.endObject()
        return LiveSaleStatsClaimedProduct(
            productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            claimCode = claimCode ?: throw Util.missingProperty("claimCode", "claimCode", reader),
            imageUrl = imageUrl,
            quantityClaimed = quantityClaimed ?: throw Util.missingProperty("quantityClaimed", "quantityClaimed",
                    reader),
            streamId = streamId ?: throw Util.missingProperty("streamId", "streamId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, liveSaleStatsClaimedProduct: LiveSaleStatsClaimedProduct?) {
        if (liveSaleStatsClaimedProduct == null) {
            // Rejects null instead of writing a JSON null; callers that need null support must
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productName")
        productNameAdapter.toJson(writer, liveSaleStatsClaimedProduct.productName)
        writer.name("price")
        priceAdapter.toJson(writer, liveSaleStatsClaimedProduct.price)
        writer.name("claimCode")
        claimCodeAdapter.toJson(writer, liveSaleStatsClaimedProduct.claimCode)
        writer.name("imageUrl")
        imageUrlAdapter.toJson(writer, liveSaleStatsClaimedProduct.imageUrl)
        writer.name("quantityClaimed")
        claimCodeAdapter.toJson(writer, liveSaleStatsClaimedProduct.quantityClaimed)
        writer.name("streamId")
        claimCodeAdapter.toJson(writer, liveSaleStatsClaimedProduct.streamId)
        writer.endObject()
    }
}
