/*
 * Maps Tenant to and from a JSON object with six keys, using one typed adapter per field resolved
 * once from the Moshi instance passed to the constructor. fromJson collects each field into a
 * nullable local while walking the object, then checks the required ones and builds Tenant once
 * the object is closed. toJson writes all six keys in declaration order. Five fields are required;
 * taxProvider may be absent and then takes TaxProvider.Zero, the same default the data class
 * declares.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TenantJsonAdapter(moshi: Moshi) : JsonAdapter<Tenant>() {
    /**
     * Position in this list is the number selectName returns, so branches 0 to 5 in fromJson must
     * follow the same order; for example the key "taxProvider" yields 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "doesWithholdTaxForFunding",
            "brandingImages",
            "supportSettings",
            "id",
            "name",
            "taxProvider",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            kotlin.collections.emptySet(),
            "doesWithholdTaxForFunding",
        )

    /**
     * Built with Types.newParameterizedType so Moshi resolves a List of BrandingImage rather than
     * a raw List, and each element goes through the BrandingImage adapter.
     */
    private val brandingImagesAdapter: JsonAdapter<List<BrandingImage>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BrandingImage::class.java),
            kotlin.collections.emptySet(),
            "brandingImages",
        )

    private val supportSettingsAdapter: JsonAdapter<SupportSettings> =
        moshi.adapter(
            SupportSettings::class.java,
            kotlin.collections.emptySet(),
            "supportSettings",
        )

    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            kotlin.collections.emptySet(),
            "id",
        )

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(),
            "name",
        )

    private val taxProviderAdapter: JsonAdapter<TaxProvider> =
        moshi.adapter(
            TaxProvider::class.java,
            kotlin.collections.emptySet(),
            "taxProvider",
        )

    override fun fromJson(reader: JsonReader): Tenant {
        reader.beginObject()
        var doesWithholdTaxForFunding: Boolean? = null
        var brandingImages: List<BrandingImage>? = null
        var supportSettings: SupportSettings? = null
        // Named tenantId locally, but bound to the id parameter and reported to errors as "id".
        var tenantId: Int? = null
        var name: String? = null
        var taxProvider: TaxProvider? = null
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value. An
            // unrecognised key hits -1, where its name and its whole value, nested or not, are
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field throws unexpectedNull immediately
                // rather than waiting for the post-loop check.
                0 ->
                    doesWithholdTaxForFunding =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "doesWithholdTaxForFunding",
                            "doesWithholdTaxForFunding",
                            reader,
                        )

                1 ->
                    brandingImages =
                        brandingImagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "brandingImages",
                            "brandingImages",
                            reader,
                        )

                2 ->
                    supportSettings =
                        supportSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "supportSettings",
                            "supportSettings",
                            reader,
                        )

                3 ->
                    tenantId =
                        idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )

                4 ->
                    name =
                        nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )

                // Unlike the absent case, an explicit null for taxProvider is not turned into the
                // default; it throws like the other fields.
                5 ->
                    taxProvider =
                        taxProviderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "taxProvider",
                            "taxProvider",
                            reader,
                        )
            }
        }
        // Required-field checks run only after endObject, so the whole object is consumed first.
        // For example, an object with the five required keys and no taxProvider gives a Tenant
        // whose taxProvider is TaxProvider.Zero, while one lacking "name" throws missingProperty
        // for name.
        reader.endObject()
        // Arguments are evaluated in the order written, so when several fields are absent the
        // error names only the first, doesWithholdTaxForFunding before brandingImages.
        return Tenant(
            doesWithholdTaxForFunding =
                doesWithholdTaxForFunding ?: throw Util.missingProperty(
                    "doesWithholdTaxForFunding",
                    "doesWithholdTaxForFunding",
                    reader,
                ),
            brandingImages =
                brandingImages ?: throw Util.missingProperty(
                    "brandingImages",
                    "brandingImages",
                    reader,
                ),
            supportSettings =
                supportSettings ?: throw Util.missingProperty(
                    "supportSettings",
                    "supportSettings",
                    reader,
                ),
            id =
                tenantId ?: throw Util.missingProperty(
                    "id",
                    "id",
                    reader,
                ),
            name =
                name ?: throw Util.missingProperty(
                    "name",
                    "name",
                    reader,
                ),
            taxProvider = taxProvider ?: TaxProvider.Zero,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Tenant?,
    ) {
        // A null Tenant is rejected here; a caller that may pass null needs the nullSafe() wrapper
        // the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key, including taxProvider even when it holds the default, so the output
        // object always has all six keys.
        writer.beginObject()
        writer.name("doesWithholdTaxForFunding")
        booleanAdapter.toJson(writer, value.doesWithholdTaxForFunding)
        writer.name("brandingImages")
        brandingImagesAdapter.toJson(writer, value.brandingImages)
        writer.name("supportSettings")
        supportSettingsAdapter.toJson(writer, value.supportSettings)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("taxProvider")
        taxProviderAdapter.toJson(writer, value.taxProvider)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Tenant)"
}
