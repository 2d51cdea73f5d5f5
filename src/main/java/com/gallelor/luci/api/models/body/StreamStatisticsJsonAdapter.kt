/*
 * Reads and writes StreamStatistics as a JSON object with twelve fixed keys, using one Moshi
 * adapter per value type. fromJson walks the object once and stores each recognised key in a local
 * variable, throwing if any of the ten scalar fields is JSON null. It records in mask0 whether
 * claimedProducts and orders appeared, then calls either the primary constructor or the Kotlin
 * defaults constructor, which is looked up by reflection and cached in constructorRef. toJson
 * writes the same twelve keys back out in the same order. Apart from that cached constructor, all
 * parsing state is local to each call.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsClaimedProduct
import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsOrder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamStatisticsJsonAdapter(moshi: Moshi) : JsonAdapter<StreamStatistics>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches in
     * fromJson are numbered by that position, so reordering or inserting keys here means
     * renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("streamId", "isLive", "status", "videoId", "maxViewers", "claimed", "sold", "revenue", "commentMonitoringExpiration", "streamStartDateTime", "claimedProducts", "orders")

    /**
     * One adapter is kept per value type and shared by every field of that type; intAdapter, for
     * example, reads streamId, maxViewers, claimed and sold.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "streamId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isLive")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "revenue")

    /**
     * The list adapters are requested with parameterized List types so that Moshi knows the
     * element class to decode each entry into.
     */
    private val claimedProductsAdapter: JsonAdapter<List<LiveSaleStatsClaimedProduct>> = moshi.adapter(Types.newParameterizedType(List::class.java, LiveSaleStatsClaimedProduct::class.java), emptySet(), "claimedProducts")

    private val ordersAdapter: JsonAdapter<List<LiveSaleStatsOrder>> = moshi.adapter(Types.newParameterizedType(List::class.java, LiveSaleStatsOrder::class.java), emptySet(), "orders")

    /**
     * Holds the reflective defaults constructor after its first lookup; it is volatile so other
     * threads see the stored value, and if two threads race, each looks up the same constructor
     * and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<StreamStatistics>? = null

    override fun fromJson(reader: JsonReader): StreamStatistics {
        var streamId: Int? = null
        var isLive: Boolean? = null
        var status: String? = null
        var videoId: String? = null
        var maxViewers: Int? = null
        var claimed: Int? = null
        var sold: Int? = null
        var revenue: Double? = null
        var commentMonitoringExpiration: String? = null
        var streamStartDateTime: String? = null
        var claimedProducts: List<LiveSaleStatsClaimedProduct>? = null
        var orders: List<LiveSaleStatsOrder>? = null
        // Bit n set means constructor parameter n should take its Kotlin default; only bit 10
        // (claimedProducts) and bit 11 (orders) are ever cleared, so the other set bits have no
        // effect.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options, so its name and value are skipped; a
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    streamId = intAdapter.fromJson(reader)
                    // unexpectedNull reports a key that is present with a JSON null value, while
                    // missingProperty further down reports a key that never appeared.
                    if (streamId == null) {
                        throw Util.unexpectedNull("streamId", "streamId", reader)
                    }
                }
                1 -> {
                    isLive = booleanAdapter.fromJson(reader)
                    if (isLive == null) {
                        throw Util.unexpectedNull("isLive", "isLive", reader)
                    }
                }
                2 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                3 -> {
                    videoId = stringAdapter.fromJson(reader)
                    if (videoId == null) {
                        throw Util.unexpectedNull("videoId", "videoId", reader)
                    }
                }
                4 -> {
                    maxViewers = intAdapter.fromJson(reader)
                    if (maxViewers == null) {
                        throw Util.unexpectedNull("maxViewers", "maxViewers", reader)
                    }
                }
                5 -> {
                    claimed = intAdapter.fromJson(reader)
                    if (claimed == null) {
                        throw Util.unexpectedNull("claimed", "claimed", reader)
                    }
                }
                6 -> {
                    sold = intAdapter.fromJson(reader)
                    if (sold == null) {
                        throw Util.unexpectedNull("sold", "sold", reader)
                    }
                }
                7 -> {
                    revenue = doubleAdapter.fromJson(reader)
                    if (revenue == null) {
                        throw Util.unexpectedNull("revenue", "revenue", reader)
                    }
                }
                8 -> {
                    commentMonitoringExpiration = stringAdapter.fromJson(reader)
                    if (commentMonitoringExpiration == null) {
                        throw Util.unexpectedNull("commentMonitoringExpiration", "commentMonitoringExpiration", reader)
                    }
                }
                9 -> {
                    streamStartDateTime = stringAdapter.fromJson(reader)
                    if (streamStartDateTime == null) {
                        throw Util.unexpectedNull("streamStartDateTime", "streamStartDateTime", reader)
                    }
                }
                // No null check is made here, so a JSON null is kept and still clears bit 10,
                // which means an explicit null replaces the default instead of falling back to it.
                10 -> {
                    claimedProducts = claimedProductsAdapter.fromJson(reader)
                    // 0xfffffbff has only bit 10 (value 1024) clear, so the AND marks
                    // claimedProducts as supplied; 0xfffff7ff below does the same for bit 11
                    // (2048).
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    orders = ordersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used
        return if (mask0 == -3073) {
            // The required values are checked in parameter order, so the first absent one,
            // starting with streamId, decides which property the error names.
            val tmpstreamId = streamId ?: throw Util.missingProperty("streamId", "streamId", reader)
            val tmpisLive = isLive ?: throw Util.missingProperty("isLive", "isLive", reader)
            val tmpstatus = status ?: throw Util.missingProperty("status", "status", reader)
            val tmpvideoId = videoId ?: throw Util.missingProperty("videoId", "videoId", reader)
            val tmpmaxViewers = maxViewers ?: throw Util.missingProperty("maxViewers", "maxViewers", reader)
            val tmpclaimed = claimed ?: throw Util.missingProperty("claimed", "claimed", reader)
            val tmpsold = sold ?: throw Util.missingProperty("sold", "sold", reader)
            val tmprevenue = revenue ?: throw Util.missingProperty("revenue", "revenue", reader)
            val tmpcommentMonitoringExpiration = commentMonitoringExpiration ?: throw Util.missingProperty("commentMonitoringExpiration", "commentMonitoringExpiration", reader)
            val tmpstreamStartDateTime = streamStartDateTime ?: throw Util.missingProperty("streamStartDateTime", "streamStartDateTime", reader)

            StreamStatistics(
                tmpstreamId,
                tmpisLive,
                tmpstatus,
                tmpvideoId,
                tmpmaxViewers,
                tmpclaimed,
                tmpsold,
                tmprevenue,
                tmpcommentMonitoringExpiration,
                tmpstreamStartDateTime,
                claimedProducts,
                orders
            )
        } else {
            // The signature is the twelve property types followed by an int mask and a
            // DefaultConstructorMarker; it is built once and then reused through constructorRef.
            val localConstructor: Constructor<StreamStatistics> = this.constructorRef ?:
            StreamStatistics::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java, String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, if only orders was present, mask0 is -1 & 0xfffff7ff = -2049, so bit 10
            // is still set and the constructor gives claimedProducts its default while taking
            // orders from the passed value.
            localConstructor.newInstance(
                streamId ?: throw Util.missingProperty("streamId", "streamId", reader),
                isLive ?: throw Util.missingProperty("isLive", "isLive", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                videoId ?: throw Util.missingProperty("videoId", "videoId", reader),
                maxViewers ?: throw Util.missingProperty("maxViewers", "maxViewers", reader),
                claimed ?: throw Util.missingProperty("claimed", "claimed", reader),
                sold ?: throw Util.missingProperty("sold", "sold", reader),
                revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
                commentMonitoringExpiration ?: throw Util.missingProperty("commentMonitoringExpiration", "commentMonitoringExpiration", reader),
                streamStartDateTime ?: throw Util.missingProperty("streamStartDateTime", "streamStartDateTime", reader),
                claimedProducts,
                orders,
                mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    /**
     * Every key is written in a fixed order whatever its value; a null StreamStatistics throws, so
     * callers needing nullable output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: StreamStatistics?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamId")
        intAdapter.toJson(writer, value.streamId)
        writer.name("isLive")
        booleanAdapter.toJson(writer, value.isLive)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("videoId")
        stringAdapter.toJson(writer, value.videoId)
        writer.name("maxViewers")
        intAdapter.toJson(writer, value.maxViewers)
        writer.name("claimed")
        intAdapter.toJson(writer, value.claimed)
        writer.name("sold")
        intAdapter.toJson(writer, value.sold)
        writer.name("revenue")
        doubleAdapter.toJson(writer, value.revenue)
        writer.name("commentMonitoringExpiration")
        stringAdapter.toJson(writer, value.commentMonitoringExpiration)
        writer.name("streamStartDateTime")
        stringAdapter.toJson(writer, value.streamStartDateTime)
        writer.name("claimedProducts")
        claimedProductsAdapter.toJson(writer, value.claimedProducts)
        writer.name("orders")
        ordersAdapter.toJson(writer, value.orders)
        writer.endObject()
    }

    /**
     * The 38 is only an initial buffer size for the label text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("StreamStatistics").append(')')
    }
}
