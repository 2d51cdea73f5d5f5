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
   * Option order fixes the index each name maps to in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("issuer", "client_id",
      "logInRedirectUri", "logOutRedirectUri", "scopes")

  /**
   * One String adapter serves all five fields, since they share a type.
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

    reader.b()
    while (reader.h()) {
      when (reader.y(options)) {
        // An explicit JSON null for any field fails here instead of being stored.
        0 -> issuer = stringAdapter.fromJson(reader) ?: throw
            Util.n("issuer", "issuer", reader)
        1 -> client_id = stringAdapter.fromJson(reader) ?: throw
            Util.n("client_id", "client_id", reader)
        2 -> logInRedirectUri = stringAdapter.fromJson(reader) ?: throw
            Util.n("logInRedirectUri", "logInRedirectUri", reader)
        3 -> logOutRedirectUri = stringAdapter.fromJson(reader) ?: throw
            Util.n("logOutRedirectUri", "logOutRedirectUri", reader)
        4 -> scopes = stringAdapter.fromJson(reader) ?: throw
            Util.n("scopes", "scopes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.E()
          reader.H()
        }
      }
    }
    reader.f()
    // Every field is required; any key absent from the JSON makes this throw.
    return AuthorizationConfig(
        issuer = issuer ?: throw Util.h("issuer", "issuer", reader),
        client_id = client_id ?: throw Util.h("client_id", "client_id", reader),
        logInRedirectUri = logInRedirectUri ?: throw Util.h("logInRedirectUri", "logInRedirectUri",
            reader),
        logOutRedirectUri = logOutRedirectUri ?: throw Util.h("logOutRedirectUri",
            "logOutRedirectUri", reader),
        scopes = scopes ?: throw Util.h("scopes", "scopes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthorizationConfig?) {
    // Null is rejected; callers needing null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are always written in declaration order with all five keys present.
    writer.b()
    writer.i("issuer")
    stringAdapter.toJson(writer, value.issuer)
    writer.i("client_id")
    stringAdapter.toJson(writer, value.client_id)
    writer.i("logInRedirectUri")
    stringAdapter.toJson(writer, value.logInRedirectUri)
    writer.i("logOutRedirectUri")
    stringAdapter.toJson(writer, value.logOutRedirectUri)
    writer.i("scopes")
    stringAdapter.toJson(writer, value.scopes)
    writer.g()
  }
}
