/*
 * Reads and writes AuthorizationConfig as a JSON object with five string fields. fromJson matches
 * names against a prebuilt Options table, fills nullable local slots, and builds the object only
 * after endObject, so a missing field throws missingProperty while an explicit JSON null throws
 * unexpectedNull; unknown names are skipped. toJson writes the fields in declaration order and
 * rejects a null value.
 */
package com.gallelor.luci.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthorizationConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthorizationConfig>() {
  /**
   * Index order here must match the when branches in fromJson: issuer is 0 and scopes is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("issuer", "client_id",
      "logInRedirectUri", "logOutRedirectUri", "scopes")

  /**
   * One shared String adapter reads and writes all five fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "issuer")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AuthorizationConfig").append(')') }

  override fun fromJson(reader: JsonReader): AuthorizationConfig {
    var issuer: String? = null
    var client_id: String? = null
    var logInRedirectUri: String? = null
    var logOutRedirectUri: String? = null
    var scopes: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options; a repeated name simply overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> issuer = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("issuer", "issuer", reader)
        1 -> client_id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("client_id", "client_id", reader)
        2 -> logInRedirectUri = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("logInRedirectUri", "logInRedirectUri", reader)
        3 -> logOutRedirectUri = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("logOutRedirectUri", "logOutRedirectUri", reader)
        4 -> scopes = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scopes", "scopes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName then skipValue drops both the unknown key and its whole value, nested objects
          // included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with every field except logOutRedirectUri reaches here with that slot
    // still null and throws missingProperty for it.
    return AuthorizationConfig(
        issuer = issuer ?: throw Util.missingProperty("issuer", "issuer", reader),
        client_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
        logInRedirectUri = logInRedirectUri ?: throw Util.missingProperty("logInRedirectUri", "logInRedirectUri",
            reader),
        logOutRedirectUri = logOutRedirectUri ?: throw Util.missingProperty("logOutRedirectUri",
            "logOutRedirectUri", reader),
        scopes = scopes ?: throw Util.missingProperty("scopes", "scopes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthorizationConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("issuer")
    stringAdapter.toJson(writer, value.issuer)
    writer.name("client_id")
    stringAdapter.toJson(writer, value.client_id)
    writer.name("logInRedirectUri")
    stringAdapter.toJson(writer, value.logInRedirectUri)
    writer.name("logOutRedirectUri")
    stringAdapter.toJson(writer, value.logOutRedirectUri)
    writer.name("scopes")
    stringAdapter.toJson(writer, value.scopes)
    writer.endObject()
  }
}
