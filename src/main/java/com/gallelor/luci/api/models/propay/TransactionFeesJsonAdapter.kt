/*
 * Maps a JSON object with optional HandKey and Swipe keys to TransactionFees and back. Each nested
 * object is handed to a TransactionFee adapter obtained from Moshi. No key is required here, so an
 * absent key leaves that property null.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TransactionFeesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionFees>() {
    private val options: JsonReader.Options = JsonReader.Options.of("HandKey", "Swipe")

    private val feeAdapter: JsonAdapter<TransactionFee> =
        moshi.adapter(TransactionFee::class.java, emptySet(), "HandKey")

    public override fun fromJson(reader: JsonReader): TransactionFees {
        var handKeyFee: TransactionFee? = null
        var swipeFee: TransactionFee? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both properties are nullable, so whatever the delegate returns, null included,
                // is stored as is. A repeated key keeps the last value.
                0 -> handKeyFee = feeAdapter.fromJson(reader)
                1 -> swipeFee = feeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        return TransactionFees(
            HandKey = handKeyFee,
            Swipe = swipeFee
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TransactionFees?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("HandKey")
        // A null property is passed to feeAdapter as is, so how it is written depends on that
        // delegate.
        feeAdapter.toJson(writer, value_.HandKey)
        writer.name("Swipe")
        feeAdapter.toJson(writer, value_.Swipe)
        writer.endObject()
    }

    /**
     * 37 is the exact result length: 21 + 15 + 1.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TransactionFees").append(')') }
}
