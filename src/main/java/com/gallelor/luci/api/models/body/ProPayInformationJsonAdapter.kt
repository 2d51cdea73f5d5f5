/*
 * Converts ProPayInformation objects to and from JSON objects with thirty named properties. Each
 * value is handed to an adapter obtained from the Moshi instance when the adapter is built.
 * Reading matches each name against the options table, whose positions are the branch numbers in
 * fromJson, and records which properties appeared in a bit mask. When every property appeared, the
 * primary constructor is called directly. Otherwise the mask goes to a reflectively found
 * constructor, cached in constructorRef, so absent properties get their declared defaults. Writing
 * emits all thirty names in the same order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProPayInformationJsonAdapter(moshi: Moshi) : JsonAdapter<ProPayInformation>() {
    /**
     * The capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the
     * class name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProPayInformation").append(')')
    }

    /**
     * Position in this list is the index returned by selectName, so entry n must stay aligned with
     * branch n in fromJson and with bit n of the presence mask. Reordering names here without
     * reordering the branches would store values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName",
            "lastName", "dayTimePhone", "eveningPhone", "dob", "email", "businessAddress", "homeAddress",
            "accountType", "accountOwnership", "routingNumber", "accountNumber", "monthlySalesEstimate",
            "averageTransaction", "largestTransaction", "federalTaxId", "bankName", "legalBusinessName", "dba",
            "socialSecurityNumber", "accountName", "ownershipPercentage", "middleInitial", "yourTitle",
            "mailingAddress", "accountCountryCode", "businessDescription", "otherBusinessOwners", "deviceQuantity",
            "paymentToken")

    /**
     * Shared by every plain string property, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")

    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(), "businessAddress")

    /**
     * Built from the boxed Double type, so the three amount properties can hold null rather than
     * being forced to a primitive value.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "monthlySalesEstimate")

    /**
     * Built for primitive int and shared by ownershipPercentage and deviceQuantity; fromJson
     * rejects a null read through it with unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "ownershipPercentage")

    /**
     * Separate nullable string adapter used only for accountCountryCode. fromJson still throws if
     * it yields null, and the primary-constructor path relies on that for its cast to String.
     */
    private val countryCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "accountCountryCode")

    private val otherBusinessOwnersAdapter: JsonAdapter<OtherBusinessOwners> = moshi.adapter(OtherBusinessOwners::class.java,
            emptySet(), "otherBusinessOwners")

    /**
     * Caches the default-arguments constructor after its first lookup. Volatile makes a stored
     * value visible to other threads, and a race only repeats the lookup and stores an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ProPayInformation>? = null

    /**
     * Reads one JSON object, keeping each property in a local until endObject, then builds the
     * result through one of two constructors depending on which names were seen. A repeated name
     * overwrites the earlier value, and its bit is already clear.
     */
    override fun fromJson(reader: JsonReader): ProPayInformation {
        reader.beginObject()

        // One bit per property; a cleared bit means the property was present in the JSON.
        var mask0 = -1
        var firstName: String? = null
        var lastName: String? = null
        var dayTimePhone: String? = null
        var eveningPhone: String? = null
        var dob: String? = null
        var email: String? = null
        var businessAddress: Address? = null
        var homeAddress: Address? = null
        var accountType: String? = null
        var accountOwnership: String? = null
        var routingNumber: String? = null
        var accountNumber: String? = null
        var monthlySalesEstimate: Double? = null
        var averageTransaction: Double? = null
        var largestTransaction: Double? = null
        var federalTaxId: String? = null
        var bankName: String? = null
        var legalBusinessName: String? = null
        var dba: String? = null
        var socialSecurityNumber: String? = null
        var accountName: String? = null
        // Zero here is only a placeholder. If ownershipPercentage never appears, its bit stays set
        // and the default-arguments constructor supplies the declared default instead.
        var ownershipPercentage: Int = 0
        var middleInitial: String? = null
        var yourTitle: String? = null
        var mailingAddress: Address? = null
        var accountCountryCode: String? = null
        var businessDescription: String? = null
        var otherBusinessOwners: OtherBusinessOwners? = null
        var deviceQuantity: Int = 0
        var paymentToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Each branch stores the value and then clears bit n, where n is the branch
                    // number. For example, branch 4 ANDs with the inverse of 1 shl 4, turning
                    // 0xFFFFFFFF into 0xFFFFFFEF.
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    dayTimePhone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    eveningPhone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    dob = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    businessAddress = addressAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    homeAddress = addressAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    accountType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    accountOwnership = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    routingNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    accountNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    monthlySalesEstimate = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    averageTransaction = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    largestTransaction = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    federalTaxId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    bankName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    legalBusinessName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    dba = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    socialSecurityNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    accountName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    // Unlike the string branches, the int branches throw unexpectedNull, naming
                    // both the property and the JSON name, if the adapter returns null.
                    ownershipPercentage = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ownershipPercentage", "ownershipPercentage", reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    middleInitial = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    yourTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    mailingAddress = addressAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    // A null here aborts parsing, so whenever bit 25 is cleared the local holds a
                    // non-null string.
                    accountCountryCode = countryCodeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("accountCountryCode", "accountCountryCode", reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    businessDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    // Rejecting null here is what lets the primary-constructor call cast this
                    // local to OtherBusinessOwners.
                    otherBusinessOwners = otherBusinessOwnersAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("otherBusinessOwners", "otherBusinessOwners", reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    deviceQuantity = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceQuantity", "deviceQuantity", reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    paymentToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                -1 -> {
                    // A name missing from options gives -1. The name and its whole value,
                    // including any nested object or array, are skipped, and no bit changes.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 0 through 29 belong to the thirty properties, and bits 30 and 31 are never touched,
        // so 0xc0000000 means every property was seen. If only dob was missing, bit 4 stays set,
        // the mask is 0xc0000010 and the else branch runs.
        if (mask0 == 0xc0000000.toInt()) {
            // Every property was present, so the primary constructor can be used.
            return ProPayInformation(
                    firstName, lastName, dayTimePhone, eveningPhone, dob, email, businessAddress, homeAddress,
                    accountType, accountOwnership, routingNumber, accountNumber, monthlySalesEstimate, averageTransaction,
                    largestTransaction, federalTaxId, bankName, legalBusinessName, dba, socialSecurityNumber, accountName,
                    ownershipPercentage,
                    middleInitial, yourTitle, mailingAddress,
                    accountCountryCode as String,
                    businessDescription,
                    otherBusinessOwners as OtherBusinessOwners,
                    deviceQuantity, paymentToken)
        } else {
            // Missing properties take their defaults through the synthetic default-arguments constructor.
            val localConstructor: Constructor<ProPayInformation> = this.constructorRef
                    ?: ProPayInformation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            Address::class.java, Address::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Double::class.javaObjectType,
                            Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType, String::class.java, String::class.java,
                            Address::class.java, String::class.java, String::class.java,
                            OtherBusinessOwners::class.java, Int::class.javaPrimitiveType, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits of mask0 tell the synthetic constructor which arguments to replace with
            // defaults, and the trailing null fills the marker parameter. Argument order must
            // match the parameter list looked up above: the thirty property types, then an int for
            // the mask, then the marker type.
            return localConstructor.newInstance(
                    firstName, lastName, dayTimePhone, eveningPhone, dob, email, businessAddress, homeAddress,
                    accountType, accountOwnership, routingNumber, accountNumber, monthlySalesEstimate, averageTransaction,
                    largestTransaction, federalTaxId, bankName, legalBusinessName, dba, socialSecurityNumber, accountName,
                    ownershipPercentage, middleInitial, yourTitle, mailingAddress, accountCountryCode,
                    businessDescription, otherBusinessOwners, deviceQuantity, paymentToken, mask0, null)
        }
    }

    /**
     * Writes every property in the same order as options, including properties that were absent
     * when the object was read. The caller must pass a non-null value; nullable values need this
     * adapter wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ProPayInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("dayTimePhone")
        stringAdapter.toJson(writer, value_.dayTimePhone)
        writer.name("eveningPhone")
        stringAdapter.toJson(writer, value_.eveningPhone)
        writer.name("dob")
        stringAdapter.toJson(writer, value_.dob)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("businessAddress")
        addressAdapter.toJson(writer, value_.businessAddress)
        writer.name("homeAddress")
        addressAdapter.toJson(writer, value_.homeAddress)
        writer.name("accountType")
        stringAdapter.toJson(writer, value_.accountType)
        writer.name("accountOwnership")
        stringAdapter.toJson(writer, value_.accountOwnership)
        writer.name("routingNumber")
        stringAdapter.toJson(writer, value_.routingNumber)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, value_.accountNumber)
        writer.name("monthlySalesEstimate")
        doubleAdapter.toJson(writer, value_.monthlySalesEstimate)
        writer.name("averageTransaction")
        doubleAdapter.toJson(writer, value_.averageTransaction)
        writer.name("largestTransaction")
        doubleAdapter.toJson(writer, value_.largestTransaction)
        writer.name("federalTaxId")
        stringAdapter.toJson(writer, value_.federalTaxId)
        writer.name("bankName")
        stringAdapter.toJson(writer, value_.bankName)
        writer.name("legalBusinessName")
        stringAdapter.toJson(writer, value_.legalBusinessName)
        writer.name("dba")
        stringAdapter.toJson(writer, value_.dba)
        writer.name("socialSecurityNumber")
        stringAdapter.toJson(writer, value_.socialSecurityNumber)
        writer.name("accountName")
        stringAdapter.toJson(writer, value_.accountName)
        writer.name("ownershipPercentage")
        // Both int properties go through the primitive adapter, so they are written as numbers
        // even when they hold their defaults.
        intAdapter.toJson(writer, value_.ownershipPercentage)
        writer.name("middleInitial")
        stringAdapter.toJson(writer, value_.middleInitial)
        writer.name("yourTitle")
        stringAdapter.toJson(writer, value_.yourTitle)
        writer.name("mailingAddress")
        addressAdapter.toJson(writer, value_.mailingAddress)
        writer.name("accountCountryCode")
        countryCodeAdapter.toJson(writer, value_.accountCountryCode)
        writer.name("businessDescription")
        stringAdapter.toJson(writer, value_.businessDescription)
        writer.name("otherBusinessOwners")
        otherBusinessOwnersAdapter.toJson(writer, value_.otherBusinessOwners)
        writer.name("deviceQuantity")
        intAdapter.toJson(writer, value_.deviceQuantity)
        writer.name("paymentToken")
        stringAdapter.toJson(writer, value_.paymentToken)
        writer.endObject()
    }
}
