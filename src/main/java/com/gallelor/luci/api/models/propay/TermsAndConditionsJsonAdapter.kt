/*
 * Converts TermsAndConditions objects to and from JSON with Moshi's streaming reader and writer,
 * mapping ten fixed keys to one string and nine double properties. fromJson reads the object in a
 * single pass and keeps each recognised value in a nullable local. Only after endObject does it
 * check that every key was present, and then it calls the constructor. toJson writes all ten keys
 * in a fixed order. Both directions reuse the two delegate adapters built once in the constructor,
 * so an instance keeps no per-call state.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi is used only to look up the delegate adapters during construction and is not kept as a
 * field.
 */
class TermsAndConditionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsAndConditions>() {
    /**
     * selectName returns the position of a matched key in this list, so this order must match
     * branches 0 through 9 in fromJson. Reordering one without the other would store values in the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "termsAndConditionsUrl",
        "cardReaderPercentage",
        "manualCardEntryPercentage",
        "manualCardEntryFeeDollar",
        "chargebackFeeDollar",
        "achRejectionFeeDollar",
        "accountSetUpFeeDollar",
        "perCardReaderDeviceFeeDollar",
        "achOutFeeDollar",
        "flashFundsDepositsPercentage"
    )

    /**
     * The last argument only names a property for Moshi's error messages. This string adapter is
     * used for termsAndConditionsUrl alone.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "termsAndConditionsUrl")

    /**
     * One double adapter serves all nine numeric properties, even though it is labelled with the
     * first of them.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "cardReaderPercentage")

    public override fun fromJson(reader: JsonReader): TermsAndConditions {
        // Each property starts as null, so a null after the loop means that key never appeared in
        // the input.
        var termsAndConditionsUrl: String? = null
        var cardReaderPercentage: Double? = null
        var manualCardEntryPercentage: Double? = null
        var manualCardEntryFeeDollar: Double? = null
        var chargebackFeeDollar: Double? = null
        var achRejectionFeeDollar: Double? = null
        var accountSetUpFeeDollar: Double? = null
        var perCardReaderDeviceFeeDollar: Double? = null
        var achOutFeeDollar: Double? = null
        var flashFundsDepositsPercentage: Double? = null

        reader.beginObject()
        // Keys may come in any order. If a key repeats, the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a null value fails at once through
                    // unexpectedNull, which is a different error from the missing-key check made
                    // after the loop.
                    termsAndConditionsUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "termsAndConditionsUrl",
                        "termsAndConditionsUrl",
                        reader
                    )
                }
                1 -> {
                    cardReaderPercentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cardReaderPercentage",
                        "cardReaderPercentage",
                        reader
                    )
                }
                2 -> {
                    manualCardEntryPercentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "manualCardEntryPercentage",
                        "manualCardEntryPercentage",
                        reader
                    )
                }
                3 -> {
                    manualCardEntryFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "manualCardEntryFeeDollar",
                        "manualCardEntryFeeDollar",
                        reader
                    )
                }
                4 -> {
                    chargebackFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "chargebackFeeDollar",
                        "chargebackFeeDollar",
                        reader
                    )
                }
                5 -> {
                    achRejectionFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "achRejectionFeeDollar",
                        "achRejectionFeeDollar",
                        reader
                    )
                }
                6 -> {
                    accountSetUpFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accountSetUpFeeDollar",
                        "accountSetUpFeeDollar",
                        reader
                    )
                }
                7 -> {
                    perCardReaderDeviceFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "perCardReaderDeviceFeeDollar",
                        "perCardReaderDeviceFeeDollar",
                        reader
                    )
                }
                8 -> {
                    achOutFeeDollar = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "achOutFeeDollar",
                        "achOutFeeDollar",
                        reader
                    )
                }
                9 -> {
                    flashFundsDepositsPercentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flashFundsDepositsPercentage",
                        "flashFundsDepositsPercentage",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match. The name and then its
                    // whole value, including any nested object or array, must both be skipped to
                    // keep the reader on the next key.
                    reader.skipValue()
                    continue
                }
            }
        }
        // The object is closed before validation, so the checks below see the complete set of keys
        // that arrived.
        reader.endObject()
        // Named arguments are evaluated in the order written, so when several keys are absent the
        // error names the first one listed here. For example, {"cardReaderPercentage": 2.5} leaves
        // termsAndConditionsUrl null, and the first check throws for it.
        return TermsAndConditions(
            termsAndConditionsUrl = termsAndConditionsUrl ?: throw Util.missingProperty(
                "termsAndConditionsUrl",
                "termsAndConditionsUrl",
                reader
            ),
            cardReaderPercentage = cardReaderPercentage ?: throw Util.missingProperty(
                "cardReaderPercentage",
                "cardReaderPercentage",
                reader
            ),
            manualCardEntryPercentage = manualCardEntryPercentage ?: throw Util.missingProperty(
                "manualCardEntryPercentage",
                "manualCardEntryPercentage",
                reader
            ),
            manualCardEntryFeeDollar = manualCardEntryFeeDollar ?: throw Util.missingProperty(
                "manualCardEntryFeeDollar",
                "manualCardEntryFeeDollar",
                reader
            ),
            chargebackFeeDollar = chargebackFeeDollar ?: throw Util.missingProperty(
                "chargebackFeeDollar",
                "chargebackFeeDollar",
                reader
            ),
            achRejectionFeeDollar = achRejectionFeeDollar ?: throw Util.missingProperty(
                "achRejectionFeeDollar",
                "achRejectionFeeDollar",
                reader
            ),
            accountSetUpFeeDollar = accountSetUpFeeDollar ?: throw Util.missingProperty(
                "accountSetUpFeeDollar",
                "accountSetUpFeeDollar",
                reader
            ),
            perCardReaderDeviceFeeDollar = perCardReaderDeviceFeeDollar ?: throw Util.missingProperty(
                "perCardReaderDeviceFeeDollar",
                "perCardReaderDeviceFeeDollar",
                reader
            ),
            achOutFeeDollar = achOutFeeDollar ?: throw Util.missingProperty(
                "achOutFeeDollar",
                "achOutFeeDollar",
                reader
            ),
            flashFundsDepositsPercentage = flashFundsDepositsPercentage ?: throw Util.missingProperty(
                "flashFundsDepositsPercentage",
                "flashFundsDepositsPercentage",
                reader
            )
        )
    }

    public override fun toJson(writer: JsonWriter, value: TermsAndConditions?) {
        // Plain toJson rejects a null value. A caller that needs JSON null must use the nullSafe
        // wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, in the same order as the options list, so the output carries
        // all ten keys that fromJson requires.
        writer.beginObject()
        writer.name("termsAndConditionsUrl")
        stringAdapter.toJson(writer, value.termsAndConditionsUrl)
        writer.name("cardReaderPercentage")
        doubleAdapter.toJson(writer, value.cardReaderPercentage)
        writer.name("manualCardEntryPercentage")
        doubleAdapter.toJson(writer, value.manualCardEntryPercentage)
        writer.name("manualCardEntryFeeDollar")
        doubleAdapter.toJson(writer, value.manualCardEntryFeeDollar)
        writer.name("chargebackFeeDollar")
        doubleAdapter.toJson(writer, value.chargebackFeeDollar)
        writer.name("achRejectionFeeDollar")
        doubleAdapter.toJson(writer, value.achRejectionFeeDollar)
        writer.name("accountSetUpFeeDollar")
        doubleAdapter.toJson(writer, value.accountSetUpFeeDollar)
        writer.name("perCardReaderDeviceFeeDollar")
        doubleAdapter.toJson(writer, value.perCardReaderDeviceFeeDollar)
        writer.name("achOutFeeDollar")
        doubleAdapter.toJson(writer, value.achOutFeeDollar)
        writer.name("flashFundsDepositsPercentage")
        doubleAdapter.toJson(writer, value.flashFundsDepositsPercentage)
        writer.endObject()
    }

    /**
     * The capacity 40 is the exact result length: 21 characters for the prefix, 18 for the class
     * name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TermsAndConditions").append(')') }
}
