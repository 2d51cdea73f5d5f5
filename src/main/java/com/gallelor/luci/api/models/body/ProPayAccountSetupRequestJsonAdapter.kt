/*
 * Converts ProPayAccountSetupRequest to and from a nine-key JSON object. Each delegate adapter is
 * obtained once from the Moshi instance at construction and reused on every call. A single Address
 * adapter serves all three address fields. fromJson stores each matched value in a nullable local,
 * skips unknown keys, and builds the request only after the closing brace, rejecting any key that
 * is null or absent. toJson emits all nine keys in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.tenant.BankAccount
import com.gallelor.luci.api.models.tenant.BusinessData
import com.gallelor.luci.api.models.tenant.BusinessOwner
import com.gallelor.luci.api.models.tenant.PersonalData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProPayAccountSetupRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProPayAccountSetupRequest>() {
  /**
   * The position of each name here is the number matched in fromJson's when; for example
   * "deviceQuantity" is 7. Inserting or reordering names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("personalData", "businessData",
      "address", "mailingAddress", "businessAddress", "bankAccount", "beneficialOwners",
      "deviceQuantity", "paymentToken")

  private val personalDataAdapter: JsonAdapter<PersonalData> = moshi.adapter<PersonalData>(PersonalData::class.java,
      emptySet(), "personalData")

  private val businessDataAdapter: JsonAdapter<BusinessData> = moshi.adapter<BusinessData>(BusinessData::class.java,
      emptySet(), "businessData")

  private val addressAdapter: JsonAdapter<Address> = moshi.adapter<Address>(Address::class.java,
      emptySet(), "address")

  private val bankAccountAdapter: JsonAdapter<BankAccount> = moshi.adapter<BankAccount>(BankAccount::class.java,
      emptySet(), "bankAccount")

  /**
   * Types.newParameterizedType describes List<BusinessOwner>, so Moshi resolves a list adapter
   * whose elements go through BusinessOwner's adapter.
   */
  private val listOfBusinessOwnerAdapter: JsonAdapter<List<BusinessOwner>> =
      moshi.adapter<List<BusinessOwner>>(Types.newParameterizedType(List::class.java,
      BusinessOwner::class.java), emptySet(), "beneficialOwners")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "deviceQuantity")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "paymentToken")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProPayAccountSetupRequest").append(')') }

  /**
   * Each local stays null until its key is read, which lets the end of the method tell absent keys
   * from present ones. If a key appears twice, the later value overwrites the earlier.
   */
  override fun fromJson(reader: JsonReader): ProPayAccountSetupRequest {
    var personalData: PersonalData? = null
    var businessData: BusinessData? = null
    var address: Address? = null
    var mailingAddress: Address? = null
    var businessAddress: Address? = null
    var bankAccount: BankAccount? = null
    var beneficialOwners: List<BusinessOwner>? = null
    var deviceQuantity: Int? = null
    var paymentToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> personalData = personalDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("personalData", "personalData", reader)
        1 -> businessData = businessDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("businessData", "businessData", reader)
        2 -> address = addressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("address", "address", reader)
        3 -> mailingAddress = addressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mailingAddress", "mailingAddress", reader)
        4 -> businessAddress = addressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("businessAddress", "businessAddress", reader)
        5 -> bankAccount = bankAccountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bankAccount", "bankAccount", reader)
        // An empty JSON array is accepted and gives an empty list; only null is rejected.
        6 -> beneficialOwners = listOfBusinessOwnerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("beneficialOwners", "beneficialOwners", reader)
        // The shared Int adapter reads deviceQuantity as a JSON number that must fit an Int.
        7 -> deviceQuantity = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceQuantity", "deviceQuantity", reader)
        8 -> paymentToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentToken", "paymentToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required-key checks run only after the whole object is consumed, so errors inside nested
    // values surface before any missing-key error.
    reader.endObject()
    // The elvis checks run in argument order. If both businessData and paymentToken are absent,
    // the error names businessData.
    return ProPayAccountSetupRequest(
        personalData = personalData ?: throw Util.missingProperty("personalData", "personalData",
            reader),
        businessData = businessData ?: throw Util.missingProperty("businessData", "businessData",
            reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        mailingAddress = mailingAddress ?: throw Util.missingProperty("mailingAddress",
            "mailingAddress", reader),
        businessAddress = businessAddress ?: throw Util.missingProperty("businessAddress",
            "businessAddress", reader),
        bankAccount = bankAccount ?: throw Util.missingProperty("bankAccount", "bankAccount",
            reader),
        beneficialOwners = beneficialOwners ?: throw Util.missingProperty("beneficialOwners",
            "beneficialOwners", reader),
        deviceQuantity = deviceQuantity ?: throw Util.missingProperty("deviceQuantity",
            "deviceQuantity", reader),
        paymentToken = paymentToken ?: throw Util.missingProperty("paymentToken", "paymentToken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProPayAccountSetupRequest?) {
    // Nulls are rejected; wrap with nullSafe() to write a JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this fixed order whatever order they arrived in, and all nine are always
    // present because the properties are non-null.
    writer.beginObject()
    writer.name("personalData")
    personalDataAdapter.toJson(writer, value_.personalData)
    writer.name("businessData")
    businessDataAdapter.toJson(writer, value_.businessData)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("mailingAddress")
    addressAdapter.toJson(writer, value_.mailingAddress)
    writer.name("businessAddress")
    addressAdapter.toJson(writer, value_.businessAddress)
    writer.name("bankAccount")
    bankAccountAdapter.toJson(writer, value_.bankAccount)
    writer.name("beneficialOwners")
    listOfBusinessOwnerAdapter.toJson(writer, value_.beneficialOwners)
    writer.name("deviceQuantity")
    intAdapter.toJson(writer, value_.deviceQuantity)
    writer.name("paymentToken")
    stringAdapter.toJson(writer, value_.paymentToken)
    writer.endObject()
  }
}
