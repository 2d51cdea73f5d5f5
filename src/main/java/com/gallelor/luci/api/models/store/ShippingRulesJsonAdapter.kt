/*
 * Converts ShippingRules to and from a JSON object with the four rule keys, delegating each value
 * to an adapter built once from the supplied Moshi. fromJson tracks in a bit mask which keys were
 * present. When all four were read it calls the constructor directly, and otherwise it calls the
 * Kotlin defaults constructor by reflection, so absent keys take the class defaults. Those
 * defaults are null for the three single rules and an empty list for weightBasedShippingRules.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShippingRulesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingRules>() {

    /**
     * Index order here matches the when branches and the mask bits 0 to 3 in fromJson, so any
     * change must keep all three aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "freeShippingRule",
        "weightBasedShippingRules",
        "zeroWeightAndUpShippingRule",
        "pickupPolicy"
    )

    private val freeShippingRuleAdapter: JsonAdapter<FreeShippingRule?> = moshi.adapter(FreeShippingRule::class.java,
        emptySet(), "freeShippingRule")

    /**
     * Built from a parameterized List type so Moshi decodes each element with the
     * WeightBasedShippingRule adapter.
     */
    private val weightBasedRulesAdapter: JsonAdapter<List<WeightBasedShippingRule>> = moshi.adapter(Types.newParameterizedType(List::class.java, WeightBasedShippingRule::class.java), emptySet(), "weightBasedShippingRules")

    private val zeroWeightAndUpRuleAdapter: JsonAdapter<ZeroWeightAndUpShippingRule?> = moshi.adapter(ZeroWeightAndUpShippingRule::class.java,
        emptySet(), "zeroWeightAndUpShippingRule")

    private val pickupPolicyAdapter: JsonAdapter<PickupPolicy?> = moshi.adapter(PickupPolicy::class.java,
        emptySet(), "pickupPolicy")

    /**
     * The defaults constructor is looked up once and reused; Volatile publishes the cached value
     * across threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<ShippingRules>? = null

    override fun fromJson(reader: JsonReader): ShippingRules {
        reader.beginObject()
        var freeShippingRule: FreeShippingRule? = null
        var weightBasedShippingRules: List<WeightBasedShippingRule>? = null
        var zeroWeightAndUpShippingRule: ZeroWeightAndUpShippingRule? = null
        var pickupPolicy: PickupPolicy? = null
        // All bits start set; each key read clears its own bit, so 0xfffffffe clears bit 0 and
        // 0xfffffff7 clears bit 3.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    freeShippingRule = freeShippingRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null for the list throws, whereas an absent key falls back
                    // to the empty-list default.
                    weightBasedShippingRules =
                        weightBasedRulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weightBasedShippingRules", "weightBasedShippingRules", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    zeroWeightAndUpShippingRule = zeroWeightAndUpRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pickupPolicy = pickupPolicyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: an empty object leaves mask0 at -1, so the reflective branch builds
        // ShippingRules with null rules and an empty weight list; only a body with all four keys
        // yields 0xfffffff0.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with default values were read, construct directly
            ShippingRules(
                freeShippingRule = freeShippingRule,
                weightBasedShippingRules = weightBasedShippingRules as List<WeightBasedShippingRule>,
                zeroWeightAndUpShippingRule = zeroWeightAndUpShippingRule,
                pickupPolicy = pickupPolicy
            )
        } else {
            // Reflection required
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ShippingRules> = this.cachedConstructor ?: ShippingRules::class.java.getDeclaredConstructor(FreeShippingRule::class.java, List::class.java, ZeroWeightAndUpShippingRule::class.java, PickupPolicy::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.cachedConstructor = it }
            // Passes the mask and a null marker; parameters whose bit is still set are replaced by
            // their defaults, and hasValidFreeShipping and isConfigured are computed as the
            // instance is built.
            @Suppress("UNCHECKED_CAST")
            val localInstance = localConstructor.newInstance(freeShippingRule, weightBasedShippingRules, zeroWeightAndUpShippingRule,
                pickupPolicy, mask0,
                /* DefaultConstructorMarker */ null)
            localInstance
        }
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ShippingRules").append(')')
    }

    /**
     * Writes only the four constructor fields; the derived flags are not written and are
     * recomputed on the next read. A null value throws unless the adapter is wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ShippingRules?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("freeShippingRule")
        freeShippingRuleAdapter.toJson(writer, value.freeShippingRule)
        writer.name("weightBasedShippingRules")
        weightBasedRulesAdapter.toJson(writer, value.weightBasedShippingRules)
        writer.name("zeroWeightAndUpShippingRule")
        zeroWeightAndUpRuleAdapter.toJson(writer, value.zeroWeightAndUpShippingRule)
        writer.name("pickupPolicy")
        pickupPolicyAdapter.toJson(writer, value.pickupPolicy)
        writer.endObject()
    }
}
