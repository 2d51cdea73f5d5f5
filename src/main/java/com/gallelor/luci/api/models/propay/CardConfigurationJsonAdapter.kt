/*
 * Converts CardConfiguration to and from a JSON object with six required keys for Moshi. fromJson
 * collects each recognized key into a nullable local in any order, discards unrecognized ones, and
 * builds the object only once the whole object has been read, failing if any key is absent or
 * null. toJson writes the six keys in a fixed order and never the derived fields. One String
 * adapter serves the five text fields and one Int adapter the account number, both taken from
 * Moshi when this adapter is created.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardConfigurationJsonAdapter(
	moshi: Moshi
) : JsonAdapter<CardConfiguration>() {
	/**
	 * Each key's position is the index selectName returns and the when branches below match;
	 * reordering it alone would misassign fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("x509Certificate",
			"gatewayUrl",
			"terminalId",
			"certString",
			"integrationServerUri",
			"accountNumber")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"x509Certificate")

	/**
	 * accountNumber must read as a whole number within Int range; any other numeric value fails to
	 * read.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
			"accountNumber")

	override fun fromJson(reader: JsonReader): CardConfiguration {
		var x509Certificate: String? = null
		var gatewayUrl: String? = null
		var terminalId: String? = null
		var certString: String? = null
		var integrationServerUri: String? = null
		var accountNumber: Int? = null
		reader.beginObject()
		// If a key appears twice, the later value overwrites the earlier one.
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				// A JSON null here fails immediately with unexpectedNull, unlike a missing key,
				// which fails only after the loop with missingProperty.
				0 -> x509Certificate = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"x509Certificate", "x509Certificate", reader)
				1 -> gatewayUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gatewayUrl",
						"gatewayUrl", reader)
				2 -> terminalId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalId",
						"terminalId", reader)
				3 -> certString = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certString",
						"certString", reader)
				4 -> integrationServerUri = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"integrationServerUri", "integrationServerUri", reader)
				5 -> accountNumber = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNumber",
						"accountNumber", reader)
				-1	-> {
					// Unrecognized keys are skipped along with their whole value, so extra fields
					// in the input are tolerated.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The constructor computes the derived fields such as gatewayUrlWithSlash, so every parsed
		// object carries them.
		return CardConfiguration(
				x509Certificate = x509Certificate ?: throw Util.missingProperty("x509Certificate",
						"x509Certificate", reader),
				gatewayUrl = gatewayUrl ?: throw Util.missingProperty("gatewayUrl", "gatewayUrl",
						reader),
				terminalId = terminalId ?: throw Util.missingProperty("terminalId", "terminalId",
						reader),
				certString = certString ?: throw Util.missingProperty("certString", "certString",
						reader),
				integrationServerUri = integrationServerUri ?: throw Util.missingProperty("integrationServerUri",
						"integrationServerUri", reader),
				accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber",
						"accountNumber", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: CardConfiguration?) {
		// Null is not written as JSON null; wrap the adapter with nullSafe to allow it.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("x509Certificate")
		this.stringAdapter.toJson(writer, value_.x509Certificate)
		writer.name("gatewayUrl")
		this.stringAdapter.toJson(writer, value_.gatewayUrl)
		writer.name("terminalId")
		this.stringAdapter.toJson(writer, value_.terminalId)
		writer.name("certString")
		this.stringAdapter.toJson(writer, value_.certString)
		writer.name("integrationServerUri")
		this.stringAdapter.toJson(writer, value_.integrationServerUri)
		writer.name("accountNumber")
		this.intAdapter.toJson(writer, value_.accountNumber)
		writer.endObject()
	}

	/**
	 * The capacity matches the result exactly: 21 prefix characters, 17 for the class name and 1
	 * closing parenthesis give 39.
	 */
	override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("CardConfiguration").append(')')
	}
}
