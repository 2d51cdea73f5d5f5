/*
 * Converts BusinessData to and from a JSON object through Moshi, using a string adapter for four
 * fields and a Double adapter for three. fromJson decodes each matched value into a nullable
 * local, throws at once on an explicit null, and after endObject throws for the first field that
 * never appeared. toJson writes every field in declaration order. Each index in the options table
 * must match its when branch, and each field must use the adapter of its type.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class BusinessData(
 *   val businessLegalName: String,
 *   val doingBusinessAs: String,
 *   val ein: String,
 *   val businessDescription: String,
 *   val monthlyBankCardVolume: Double,
 *   val averageTicket: Double,
 *   val highestTicket: Double
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
public class BusinessDataJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessData>() {
  /**
   * The indexes 0 to 3 are the string fields and 4 to 6 are the Double fields, which is why
   * branches 4 to 6 below read with doubleAdapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("businessLegalName",
      "doingBusinessAs", "ein", "businessDescription", "monthlyBankCardVolume", "averageTicket",
      "highestTicket")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "businessLegalName")

  /**
   * A single Double adapter serves monthlyBankCardVolume, averageTicket and highestTicket alike,
   * even though it is requested under the first name only.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "monthlyBankCardVolume")

  public override fun fromJson(reader: JsonReader): BusinessData {
    var businessLegalName: String? = null
    var doingBusinessAs: String? = null
    var ein: String? = null
    var businessDescription: String? = null
    var monthlyBankCardVolume: Double? = null
    var averageTicket: Double? = null
    var highestTicket: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> businessLegalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "businessLegalName", "businessLegalName", reader)
        1 -> doingBusinessAs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "doingBusinessAs", "doingBusinessAs", reader)
        // ein is read as a string rather than a number, so any leading zeros or hyphens in the
        // JSON text stay as they are.
        2 -> ein = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ein", "ein", reader)
        3 -> businessDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "businessDescription", "businessDescription", reader)
        // A JSON null for an amount is rejected here rather than turned into 0.0, so a missing
        // amount cannot pass as zero.
        4 -> monthlyBankCardVolume = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "monthlyBankCardVolume", "monthlyBankCardVolume", reader)
        5 -> averageTicket = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "averageTicket", "averageTicket", reader)
        6 -> highestTicket = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "highestTicket", "highestTicket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key and its whole value, even a nested object or array, are skipped, so
          // extra fields sent by a server do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every local is checked for null in argument order, so an object lacking both ein and
    // highestTicket is reported as missing ein.
    return BusinessData(
        businessLegalName = businessLegalName ?: throw Util.missingProperty("businessLegalName",
            "businessLegalName", reader),
        doingBusinessAs = doingBusinessAs ?: throw Util.missingProperty("doingBusinessAs",
            "doingBusinessAs", reader),
        ein = ein ?: throw Util.missingProperty("ein", "ein", reader),
        businessDescription = businessDescription ?: throw Util.missingProperty(
            "businessDescription", "businessDescription", reader),
        monthlyBankCardVolume = monthlyBankCardVolume ?: throw Util.missingProperty(
            "monthlyBankCardVolume", "monthlyBankCardVolume", reader),
        averageTicket = averageTicket ?: throw Util.missingProperty("averageTicket",
            "averageTicket", reader),
        highestTicket = highestTicket ?: throw Util.missingProperty("highestTicket",
            "highestTicket", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BusinessData?) {
    // This adapter never writes JSON null itself; a caller that needs null output must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("businessLegalName")
    stringAdapter.toJson(writer, value_.businessLegalName)
    writer.name("doingBusinessAs")
    stringAdapter.toJson(writer, value_.doingBusinessAs)
    writer.name("ein")
    stringAdapter.toJson(writer, value_.ein)
    writer.name("businessDescription")
    stringAdapter.toJson(writer, value_.businessDescription)
    writer.name("monthlyBankCardVolume")
    doubleAdapter.toJson(writer, value_.monthlyBankCardVolume)
    writer.name("averageTicket")
    doubleAdapter.toJson(writer, value_.averageTicket)
    writer.name("highestTicket")
    doubleAdapter.toJson(writer, value_.highestTicket)
    writer.endObject()
  }

  /**
   * The capacity of 34 covers 21 characters for "GeneratedJsonAdapter(", 12 for "BusinessData" and
   * 1 for ")".
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BusinessData").append(')') }
}
