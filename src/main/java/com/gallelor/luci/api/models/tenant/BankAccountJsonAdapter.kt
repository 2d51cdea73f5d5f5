/*
 * Converts BankAccount to and from a JSON object through Moshi. fromJson reads the object's names
 * one at a time and matches each against the options table to get an index. It decodes each value
 * with the one shared string adapter into a nullable local, and builds the BankAccount only after
 * endObject, so a field absent from the JSON is reported at that point. toJson writes the seven
 * names back in a fixed order.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class BankAccount(
 *   val accountCountryCode: String,
 *   val bankAccountNumber: String,
 *   val routingNumber: String,
 *   val accountOwnershipType: String,
 *   val bankName: String,
 *   val accountType: String,
 *   val accountName: String,
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
public class BankAccountJsonAdapter(moshi: Moshi) : JsonAdapter<BankAccount>() {
  /**
   * selectName returns the position in this list, and the when branches below expect that
   * position, so "bankName" must stay at index 4; reordering the list without the branches would
   * store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountCountryCode",
      "bankAccountNumber", "routingNumber", "accountOwnershipType", "bankName", "accountType",
      "accountName")

  /**
   * This one string adapter serves all seven fields, although the field name passed here is only
   * the first one's.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountCountryCode")

  /**
   * Keys may arrive in any order; if a key repeats, the last value wins because each match just
   * reassigns the local, so {"bankName":"A","bankName":"B"} yields "B".
   */
  public override fun fromJson(reader: JsonReader): BankAccount {
    var accountCountryCode: String? = null
    var bankAccountNumber: String? = null
    var routingNumber: String? = null
    var accountOwnershipType: String? = null
    var bankName: String? = null
    var accountType: String? = null
    var accountName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // On -1, selectName leaves the unmatched name unread, so both skipName and skipValue are
      // needed to get past the pair.
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once with unexpectedNull, while a key that never appears
        // is caught later by missingProperty.
        0 -> accountCountryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "accountCountryCode", "accountCountryCode", reader)
        1 -> bankAccountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "bankAccountNumber", "bankAccountNumber", reader)
        2 -> routingNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "routingNumber", "routingNumber", reader)
        3 -> accountOwnershipType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "accountOwnershipType", "accountOwnershipType", reader)
        4 -> bankName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bankName",
            "bankName", reader)
        5 -> accountType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountType",
            "accountType", reader)
        6 -> accountName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountName",
            "accountName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When several keys are missing, only the first in this argument order is reported, so
    // accountCountryCode is checked before accountName.
    return BankAccount(
        accountCountryCode = accountCountryCode ?: throw Util.missingProperty(
            "accountCountryCode", "accountCountryCode", reader),
        bankAccountNumber = bankAccountNumber ?: throw Util.missingProperty("bankAccountNumber",
            "bankAccountNumber", reader),
        routingNumber = routingNumber ?: throw Util.missingProperty("routingNumber",
            "routingNumber", reader),
        accountOwnershipType = accountOwnershipType ?: throw Util.missingProperty(
            "accountOwnershipType", "accountOwnershipType", reader),
        bankName = bankName ?: throw Util.missingProperty("bankName", "bankName", reader),
        accountType = accountType ?: throw Util.missingProperty("accountType", "accountType",
            reader),
        accountName = accountName ?: throw Util.missingProperty("accountName", "accountName",
            reader)
    )
  }

  /**
   * All seven keys are written every time, in this order, whatever order they were read in.
   */
  public override fun toJson(writer: JsonWriter, value_: BankAccount?) {
    // A null value is refused here; to write JSON null, a caller must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountCountryCode")
    stringAdapter.toJson(writer, value_.accountCountryCode)
    writer.name("bankAccountNumber")
    stringAdapter.toJson(writer, value_.bankAccountNumber)
    writer.name("routingNumber")
    stringAdapter.toJson(writer, value_.routingNumber)
    writer.name("accountOwnershipType")
    stringAdapter.toJson(writer, value_.accountOwnershipType)
    writer.name("bankName")
    stringAdapter.toJson(writer, value_.bankName)
    writer.name("accountType")
    stringAdapter.toJson(writer, value_.accountType)
    writer.name("accountName")
    stringAdapter.toJson(writer, value_.accountName)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 11 for "BankAccount" and 1 for ")".
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BankAccount").append(')') }
}
