/*
 * Reads and writes SwipeCardRequest as a JSON object with five keys. fromJson requires ksn and
 * mag, and it clears a bit in mask0 for each of the three defaulted keys that appears. When all
 * three are present, it calls the primary constructor; otherwise it calls the Kotlin defaults
 * constructor, cached in constructorRef, so that absent keys get their declared defaults. toJson
 * writes all five keys back out in the same order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SwipeCardRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SwipeCardRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ksn", "mag", "requestId", "overrideAmount", "utcOffsetInMinutes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "ksn")

    /**
     * The boxed Double type makes this adapter nullable, which matches the nullable overrideAmount
     * property and lets a JSON null be read without an error.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, kotlin.collections.emptySet(), "overrideAmount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "utcOffsetInMinutes")

    /**
     * Caches the reflective defaults constructor after the first partial object; racing threads
     * each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SwipeCardRequest>? = null

    override fun fromJson(reader: JsonReader): SwipeCardRequest {
        var ksn: String? = null
        var mag: String? = null
        var requestId: String? = null
        var overrideAmount: Double? = null
        // This starts at 0 rather than null because the value is passed into a primitive int
        // parameter of the defaults constructor, and reflection cannot unbox null there; the 0 is
        // ignored while bit 4 stays set.
        var utcOffsetInMinutes: Int? = 0
        // Bits 2, 3 and 4 stand for requestId, overrideAmount and utcOffsetInMinutes; a set bit
        // tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ksn = stringAdapter.fromJson(reader)
                    if (ksn == null) {
                        throw Util.unexpectedNull("ksn", "ksn", reader)
                    }
                }
                1 -> {
                    mag = stringAdapter.fromJson(reader)
                    if (mag == null) {
                        throw Util.unexpectedNull("mag", "mag", reader)
                    }
                }
                2 -> {
                    requestId = stringAdapter.fromJson(reader)
                    if (requestId == null) {
                        throw Util.unexpectedNull("requestId", "requestId", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // A JSON null is accepted here and still clears bit 3, so
                    // {"ksn":"a","mag":"b","overrideAmount":null} gives mask0 = -9, which yields a
                    // null overrideAmount while requestId and utcOffsetInMinutes use their
                    // defaults.
                    overrideAmount = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    utcOffsetInMinutes = intAdapter.fromJson(reader)
                    if (utcOffsetInMinutes == null) {
                        throw Util.unexpectedNull("utcOffsetInMinutes", "utcOffsetInMinutes", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used
        return if (mask0 == -29) {
            val tmpksn = ksn ?: throw Util.missingProperty("ksn", "ksn", reader)
            val tmpmag = mag ?: throw Util.missingProperty("mag", "mag", reader)
            // These casts hold because bits 2 and 4 are cleared only after the matching null
            // checks have passed.
            val tmputcOffsetInMinutes = utcOffsetInMinutes as Int

            SwipeCardRequest(
                tmpksn,
                tmpmag,
                requestId as String,
                overrideAmount,
                tmputcOffsetInMinutes
            )
        } else {
            // The parameter list is the five property types (with the offset as a primitive int),
            // then the int mask and the DefaultConstructorMarker.
            val localConstructor: Constructor<SwipeCardRequest> = this.constructorRef ?:
            SwipeCardRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // requestId may still be null here; in that case bit 2 is set and the constructor
            // replaces it with the generated default.
            localConstructor.newInstance(
                ksn ?: throw Util.missingProperty("ksn", "ksn", reader),
                mag ?: throw Util.missingProperty("mag", "mag", reader),
                requestId,
                overrideAmount,
                utcOffsetInMinutes,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * All five keys are written every time, including a null overrideAmount; a null request throws
     * unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SwipeCardRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ksn")
        stringAdapter.toJson(writer, value.ksn)
        writer.name("mag")
        stringAdapter.toJson(writer, value.mag)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("overrideAmount")
        doubleAdapter.toJson(writer, value.overrideAmount)
        writer.name("utcOffsetInMinutes")
        intAdapter.toJson(writer, value.utcOffsetInMinutes)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SwipeCardRequest").append(')')
    }
}
