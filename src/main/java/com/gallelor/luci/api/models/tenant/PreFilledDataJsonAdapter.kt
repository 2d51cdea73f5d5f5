/*
 * Converts PreFilledData to and from JSON. One shared string adapter serves eleven fields, and an
 * Address adapter handles the nested address value. Unlike the required-field adapters, fromJson
 * never throws for missing keys or nulls: each local starts as null and is passed straight to the
 * constructor. toJson writes all twelve keys in the order of options.
 */
package com.gallelor.luci.api.models.tenant

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PreFilledDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PreFilledData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "firstName", "lastName", "email", "address", "phone1", "phone2", "dateOfBirth", "federalTaxId", "bankName", "bankRoutingNumber",
        "bankAccountNumber", "companyName",
    )

    /**
     * No null check follows any read through this adapter, so whatever it returns, null included,
     * is stored as is.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "firstName")

    /**
     * The address value is read and written as a nested value through whatever adapter Moshi
     * supplies for Address.
     */
    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter<Address?>(Address::class.java, emptySet(), "address")

    /**
     * 35 is the exact result length: 21 for the prefix, 13 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("PreFilledData").append(')') }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): PreFilledData {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var address: Address? = null
        var phone1: String? = null
        var phone2: String? = null
        var dateOfBirth: String? = null
        var federalTaxId: String? = null
        var bankName: String? = null
        var bankRoutingNumber: String? = null
        var bankAccountNumber: String? = null
        var companyName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, for example 3 is address and 11 is
            // companyName, so both must change together.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed as name and value so the loop stays aligned on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> firstName = stringAdapter.fromJson(reader)
                1 -> lastName = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> address = addressAdapter.fromJson(reader)
                4 -> phone1 = stringAdapter.fromJson(reader)
                5 -> phone2 = stringAdapter.fromJson(reader)
                6 -> dateOfBirth = stringAdapter.fromJson(reader)
                7 -> federalTaxId = stringAdapter.fromJson(reader)
                8 -> bankName = stringAdapter.fromJson(reader)
                9 -> bankRoutingNumber = stringAdapter.fromJson(reader)
                10 -> bankAccountNumber = stringAdapter.fromJson(reader)
                11 -> companyName = stringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return PreFilledData(
            firstName = firstName,
            lastName = lastName,
            email = email,
            address = address,
            phone1 = phone1,
            phone2 = phone2,
            dateOfBirth = dateOfBirth,
            federalTaxId = federalTaxId,
            bankName = bankName,
            bankRoutingNumber = bankRoutingNumber,
            bankAccountNumber = bankAccountNumber,
            companyName = companyName,
        )
    }

    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, value: PreFilledData?) {
        // Every key is written, even when its value is null. Whether that null appears in the
        // output depends on the writer's own null setting.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("phone1")
        stringAdapter.toJson(writer, value.phone1)
        writer.name("phone2")
        stringAdapter.toJson(writer, value.phone2)
        writer.name("dateOfBirth")
        stringAdapter.toJson(writer, value.dateOfBirth)
        writer.name("federalTaxId")
        stringAdapter.toJson(writer, value.federalTaxId)
        writer.name("bankName")
        stringAdapter.toJson(writer, value.bankName)
        writer.name("bankRoutingNumber")
        stringAdapter.toJson(writer, value.bankRoutingNumber)
        writer.name("bankAccountNumber")
        stringAdapter.toJson(writer, value.bankAccountNumber)
        writer.name("companyName")
        stringAdapter.toJson(writer, value.companyName)
        writer.endObject()
    }
}
