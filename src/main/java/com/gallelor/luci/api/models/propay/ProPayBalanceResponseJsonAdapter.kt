/*
 * Reads and writes ProPayBalanceResponse as a JSON object whose only required key is
 * availableBalance. fromJson ignores any other keys and fails if the balance is null or absent,
 * while toJson writes just that one key.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProPayBalanceResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProPayBalanceResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("availableBalance")

	/**
	 * Any JSON number is accepted, so a whole amount such as 12 reads as 12.0.
	 */
	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
			"availableBalance")

	override fun fromJson(reader: JsonReader): ProPayBalanceResponse {
		var availableBalance: Double? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				// An explicit null fails here, whereas a missing key fails after the loop.
				0 -> availableBalance = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"availableBalance", "availableBalance", reader)
				-1 -> {
					// Other keys and their values are skipped, nested ones included.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ProPayBalanceResponse(
				availableBalance = availableBalance ?: throw Util.missingProperty("availableBalance",
						"availableBalance", reader)
		)
	}

	/**
	 * Null is refused rather than written; wrap with nullSafe to write it.
	 */
	override fun toJson(writer: JsonWriter, value_: ProPayBalanceResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("availableBalance")
		this.doubleAdapter.toJson(writer, value_.availableBalance)
		writer.endObject()
	}

	/**
	 * The capacity is the exact result length: 21 + 21 + 1 = 43.
	 */
	override fun toString(): String = buildString(43) {
		append("GeneratedJsonAdapter(").append("ProPayBalanceResponse").append(')')
	}
}
