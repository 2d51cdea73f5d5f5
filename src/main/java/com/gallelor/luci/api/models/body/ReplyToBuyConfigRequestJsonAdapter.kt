/*
 * Converts ReplyToBuyConfigRequest to and from JSON with four properties. When reading, userId,
 * pageId and claimKeyword must be present and non-null. shortLivedUserAccessToken may be absent or
 * null, in which case it stays null. Writing emits all four names in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyToBuyConfigRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyToBuyConfigRequest>() {
    /**
     * 45 is the exact length of the result: 21 for the prefix, 23 for the class name and one for
     * the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ReplyToBuyConfigRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("userId",
            "pageId", "shortLivedUserAccessToken", "claimKeyword")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * A separate nullable adapter, so the token branch stores whatever it reads without the null
     * check applied to the other three strings.
     */
    private val tokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "shortLivedUserAccessToken")

    override fun fromJson(reader: JsonReader): ReplyToBuyConfigRequest {
        reader.beginObject()

        var userId: String? = null
        var pageId: String? = null
        var shortLivedUserAccessToken: String? = null
        var claimKeyword: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> pageId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageId", "pageId", reader)
                2 -> shortLivedUserAccessToken = tokenAdapter.fromJson(reader)
                3 -> claimKeyword = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("claimKeyword", "claimKeyword", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required value that is still null after the loop throws missingProperty naming it.
        // The checks run in argument order, so if both userId and pageId are absent, the error
        // names userId.
        return ReplyToBuyConfigRequest(
                userId ?: throw Util.missingProperty("userId", "userId", reader), pageId
                ?: throw Util.missingProperty("pageId", "pageId", reader), shortLivedUserAccessToken, claimKeyword
                ?: throw Util.missingProperty("claimKeyword", "claimKeyword", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ReplyToBuyConfigRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("pageId")
        stringAdapter.toJson(writer, value_.pageId)
        writer.name("shortLivedUserAccessToken")
        tokenAdapter.toJson(writer, value_.shortLivedUserAccessToken)
        writer.name("claimKeyword")
        stringAdapter.toJson(writer, value_.claimKeyword)
        writer.endObject()
    }
}
