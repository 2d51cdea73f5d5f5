package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for ReplyToBuyConfigRequest; only shortLivedUserAccessToken may be null or absent.
 */
class ReplyToBuyConfigRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReplyToBuyConfigRequest>() {
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ReplyToBuyConfigRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("userId",
            "pageId", "shortLivedUserAccessToken", "claimKeyword")

    /**
     * Shared by the three required string properties, which reject JSON null when read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * Separate adapter because the token is nullable and passes null through.
     */
    private val tokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "shortLivedUserAccessToken")

    override fun fromJson(reader: JsonReader): ReplyToBuyConfigRequest {
        reader.b()

        var userId: String? = null
        var pageId: String? = null
        var shortLivedUserAccessToken: String? = null
        var claimKeyword: String? = null
        while (reader.h()) {
            when (reader.y(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                        ?: throw Util.n("userId", "userId", reader)
                1 -> pageId = stringAdapter.fromJson(reader)
                        ?: throw Util.n("pageId", "pageId", reader)
                // No null check: an absent or null token leaves it null.
                2 -> shortLivedUserAccessToken = tokenAdapter.fromJson(reader)
                3 -> claimKeyword = stringAdapter.fromJson(reader)
                        ?: throw Util.n("claimKeyword", "claimKeyword", reader)
                -1 -> {
                    reader.E()
                    reader.H()
                }
            }
        }
        reader.f()
        // Any of the three required strings missing from the JSON throws with its JSON path.
        return ReplyToBuyConfigRequest(
                userId ?: throw Util.h("userId", "userId", reader), pageId
                ?: throw Util.h("pageId", "pageId", reader), shortLivedUserAccessToken, claimKeyword
                ?: throw Util.h("claimKeyword", "claimKeyword", reader))
    }

    /**
     * Always writes the token key, emitting null when the token is absent.
     */
    override fun toJson(writer: JsonWriter, value_: ReplyToBuyConfigRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.i("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.i("pageId")
        stringAdapter.toJson(writer, value_.pageId)
        writer.i("shortLivedUserAccessToken")
        tokenAdapter.toJson(writer, value_.shortLivedUserAccessToken)
        writer.i("claimKeyword")
        stringAdapter.toJson(writer, value_.claimKeyword)
        writer.g()
    }
}
