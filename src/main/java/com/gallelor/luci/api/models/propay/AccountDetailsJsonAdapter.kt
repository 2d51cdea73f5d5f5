/*
 * Reads and writes AccountDetails as a JSON object with five required keys for Moshi. fromJson
 * gathers each known key into a nullable local in any order, skips other keys, and builds the
 * object only after the closing brace. toJson writes the same five keys in a fixed order. Both
 * delegate adapters are taken from the Moshi instance once, when this adapter is created.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountDetailsJsonAdapter(
	moshi: Moshi
) : JsonAdapter<AccountDetails>() {
	/**
	 * The position of each key here is the index selectName returns and the when branches below
	 * match, so reordering this list without renumbering those branches would put values into the
	 * wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("accountStatus",
			"monthlyLimitAch",
			"monthlyLimitCC",
			"perTransactionLimitAch",
			"perTransactionLimitCC")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"accountStatus")

	/**
	 * One Int adapter serves all four limit fields, though the name passed is only that of the
	 * first.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
			"monthlyLimitAch")

	override fun fromJson(reader: JsonReader): AccountDetails {
		var accountStatus: String? = null
		var monthlyLimitAch: Int? = null
		var monthlyLimitCC: Int? = null
		var perTransactionLimitAch: Int? = null
		var perTransactionLimitCC: Int? = null
		reader.beginObject()
		// A key repeated in the input overwrites the earlier value, so its last occurrence wins.
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				// An explicit JSON null fails at once with unexpectedNull, while an absent key is
				// only detected after the loop.
				0 -> accountStatus = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountStatus",
						"accountStatus", reader)
				1 -> monthlyLimitAch = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthlyLimitAch",
						"monthlyLimitAch", reader)
				2 -> monthlyLimitCC = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthlyLimitCC",
						"monthlyLimitCC", reader)
				3 -> perTransactionLimitAch = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"perTransactionLimitAch", "perTransactionLimitAch", reader)
				4 -> perTransactionLimitCC = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"perTransactionLimitCC", "perTransactionLimitCC", reader)
				-1	-> {
					// Unknown keys are dropped together with their values, nested objects
					// included, so extra fields do not stop parsing.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Construction also converts accountStatus to the enum, so unknown status text fails here
		// with IllegalArgumentException instead of a Moshi JsonDataException.
		return AccountDetails(
				accountStatus = accountStatus ?: throw Util.missingProperty("accountStatus", "accountStatus", reader),
				monthlyLimitAch = monthlyLimitAch ?: throw Util.missingProperty("monthlyLimitAch", "monthlyLimitAch",
						reader),
				monthlyLimitCC = monthlyLimitCC ?: throw Util.missingProperty("monthlyLimitCC", "monthlyLimitCC",
						reader),
				perTransactionLimitAch = perTransactionLimitAch ?: throw Util.missingProperty("perTransactionLimitAch",
						"perTransactionLimitAch", reader),
				perTransactionLimitCC = perTransactionLimitCC ?: throw Util.missingProperty("perTransactionLimitCC",
						"perTransactionLimitCC", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: AccountDetails?) {
		// Null is refused rather than written as JSON null; callers that need null output must
		// wrap this adapter with nullSafe.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// The derived status field is never written; only the raw accountStatus string goes out,
		// and reading it back rebuilds status from it.
		writer.beginObject()
		writer.name("accountStatus")
		this.stringAdapter.toJson(writer, value_.accountStatus)
		writer.name("monthlyLimitAch")
		this.intAdapter.toJson(writer, value_.monthlyLimitAch)
		writer.name("monthlyLimitCC")
		this.intAdapter.toJson(writer, value_.monthlyLimitCC)
		writer.name("perTransactionLimitAch")
		this.intAdapter.toJson(writer, value_.perTransactionLimitAch)
		writer.name("perTransactionLimitCC")
		this.intAdapter.toJson(writer, value_.perTransactionLimitCC)
		writer.endObject()
	}

	/**
	 * The capacity is the exact length of the result: 21 characters for the prefix, 14 for the
	 * class name and 1 for the closing parenthesis make 36.
	 */
	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("AccountDetails").append(')')
	}
}
