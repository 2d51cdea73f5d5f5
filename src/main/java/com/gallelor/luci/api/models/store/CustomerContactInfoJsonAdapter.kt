/*
 * Reads and writes CustomerContactInfo as a JSON object through Moshi. The two string properties
 * share one nullable string adapter, and the address goes to whatever adapter Moshi supplies for
 * Address. Every property is nullable, so a missing key and an explicit null both give null, and
 * reading never fails for an absent key.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomerContactInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerContactInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emailAddress",
        "phoneNumber", "address")

    /**
     * It is typed String?, so a JSON null comes back as null rather than being rejected;
     * phoneNumber uses the same instance.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "emailAddress")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter<Address?>(Address::class.java,
        emptySet(), "address")

    override fun fromJson(reader: JsonReader): CustomerContactInfo {
        var emailAddress: String? = null
        var phoneNumber: String? = null
        var address: Address? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Nothing is checked here, and a repeated key simply overwrites the value read
                // earlier.
                0 -> emailAddress = stringAdapter.fromJson(reader)
                1 -> phoneNumber = stringAdapter.fromJson(reader)
                2 -> address = addressAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CustomerContactInfo(
            emailAddress = emailAddress,
            phoneNumber = phoneNumber, 
            address = address
        )
    }

    override fun toJson(writer: JsonWriter, value_: CustomerContactInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emailAddress")
        stringAdapter.toJson(writer, value_.emailAddress)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    /**
     * The capacity of 41 is the exact length of GeneratedJsonAdapter(CustomerContactInfo): 21 + 19
     * + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CustomerContactInfo")
                .append(')')
    }
}
