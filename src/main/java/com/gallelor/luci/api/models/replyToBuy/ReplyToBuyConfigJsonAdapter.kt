/*
 * Converts ReplyToBuyConfig to and from a JSON object of five strings and two lists, on Moshi's
 * streaming API. fromJson keeps a nullable local per property and fills it as names arrive in any
 * order. Only after endObject does it check that every property was seen, so a partly read object
 * is never built. The two list adapters hand each element to whatever adapters the Moshi instance
 * supplies for ProductGroupClaimCode and MissingProductGroup. toJson writes the seven names in the
 * same order as the options table and rejects a null value.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReplyToBuyConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReplyToBuyConfig>() {
    /**
     * selectName returns the position of a matched name here, so the when branches 0 to 6 must
     * follow this exact order; adding a property means appending here and adding a branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "pageId",
        "clientAccessToken", "dataAccessExpiresAt", "claimKeyword", "productGroupClaimCodes",
        "missingProductGroups")

    /**
     * One String adapter serves all five string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * Built as a parameterized List type so Moshi can resolve an element adapter; an empty JSON
     * array is accepted, and only null or absence fails.
     */
    private val productGroupClaimCodesAdapter: JsonAdapter<List<ProductGroupClaimCode>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ProductGroupClaimCode::class.java), emptySet(), "productGroupClaimCodes")

    private val missingProductGroupsAdapter: JsonAdapter<List<MissingProductGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            MissingProductGroup::class.java), emptySet(), "missingProductGroups")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ReplyToBuyConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): ReplyToBuyConfig {
        // Null here means not seen yet; the checks after endObject turn any remaining null into a
        // missing-property error.
        var userId: String? = null
        var pageId: String? = null
        var clientAccessToken: String? = null
        var dataAccessExpiresAt: String? = null
        var claimKeyword: String? = null
        var productGroupClaimCodes: List<ProductGroupClaimCode>? = null
        var missingProductGroups: List<MissingProductGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> userId = this.stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userId", "userId", reader)
                1 -> pageId = this.stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("pageId", "pageId", reader)
                2 -> clientAccessToken = this.stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("clientAccessToken", "clientAccessToken", reader)
                3 -> dataAccessExpiresAt = this.stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("dataAccessExpiresAt", "dataAccessExpiresAt", reader)
                4 -> claimKeyword = this.stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("claimKeyword", "claimKeyword", reader)
                // A value that is present but JSON null throws at once with the property name,
                // before the rest of the object is read. If a key repeats, the later value
                // overwrites the earlier one.
                5 -> productGroupClaimCodes = this.productGroupClaimCodesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("productGroupClaimCodes",
                        "productGroupClaimCodes", reader)
                6 -> missingProductGroups = this.missingProductGroupsAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("missingProductGroups",
                        "missingProductGroups", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must come first, because selectName leaves an unmatched name
                    // unconsumed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input lacking claimKeyword reads cleanly to the end, then fails here naming
        // claimKeyword.
        return ReplyToBuyConfig(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            pageId = pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
            clientAccessToken = clientAccessToken ?:
                    throw Util.missingProperty("clientAccessToken", "clientAccessToken", reader),
            dataAccessExpiresAt = dataAccessExpiresAt ?:
                    throw Util.missingProperty("dataAccessExpiresAt",
                        "dataAccessExpiresAt", reader),
            claimKeyword = claimKeyword ?:
                    throw Util.missingProperty("claimKeyword", "claimKeyword", reader),
            productGroupClaimCodes = productGroupClaimCodes ?:
                    throw Util.missingProperty("productGroupClaimCodes",
                        "productGroupClaimCodes", reader),
            missingProductGroups = missingProductGroups ?:
                    throw Util.missingProperty("missingProductGroups",
                        "missingProductGroups", reader)
        )
    }

    /**
     * A null value throws here; wrapping the adapter with nullSafe writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: ReplyToBuyConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        this.stringAdapter.toJson(writer, value_.userId)
        writer.name("pageId")
        this.stringAdapter.toJson(writer, value_.pageId)
        writer.name("clientAccessToken")
        this.stringAdapter.toJson(writer, value_.clientAccessToken)
        writer.name("dataAccessExpiresAt")
        this.stringAdapter.toJson(writer, value_.dataAccessExpiresAt)
        writer.name("claimKeyword")
        this.stringAdapter.toJson(writer, value_.claimKeyword)
        writer.name("productGroupClaimCodes")
        this.productGroupClaimCodesAdapter.toJson(writer, value_.productGroupClaimCodes)
        writer.name("missingProductGroups")
        this.missingProductGroupsAdapter.toJson(writer, value_.missingProductGroups)
        writer.endObject()
    }
}
