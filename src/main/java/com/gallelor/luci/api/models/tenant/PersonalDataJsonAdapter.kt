/*
 * Converts PersonalData to and from a JSON object with eight string keys, using one Moshi string
 * adapter for every field. Reading stores each known key in a local variable and skips unknown
 * keys. The object is built only after every key has been seen with a non-null value. Writing
 * emits all eight keys in a fixed order.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PersonalDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonalData>() {
    /**
     * selectName returns a name's position in this list, so firstName is index 0 and eveningPhone
     * is index 7. Reordering the list without renumbering the when branches would store values in
     * the wrong fields.
     */
    @Suppress("SpellCheckingInspection") private val options: JsonReader.Options = JsonReader.Options.of(
        "first" + "Name", "middleInitial",
        "lastName", "dateOfBirth", "ssn", "sourceEmail",
        "dayPhone", "eveningPhone",
    )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "firstName")

    /**
     * The capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("PersonalData").append(')') }

    /**
     * A JSON null for any key throws unexpectedNull as soon as it is read. A key that never
     * appears throws missingProperty after the object closes, and a repeated key overwrites the
     * earlier value. For example, {"firstName":"A"} reads cleanly but then fails on middleInitial,
     * the first absent field in constructor order.
     */
    override fun fromJson(reader: JsonReader): PersonalData {
        var firstName: String? = null
        var middleInitial: String? = null
        var lastName: String? = null
        var dateOfBirth: String? = null
        var ssn: String? = null
        var sourceEmail: String? = null
        var dayPhone: String? = null
        var eveningPhone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed, because skipping only the name would leave its value
                    // as the next token for hasNext and selectName.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)

                1 -> middleInitial = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("middleInitial", "middleInitial", reader)

                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)

                3 -> dateOfBirth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateOfBirth", "dateOfBirth", reader)

                4 -> ssn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssn", "ssn", reader)

                5 -> sourceEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceEmail", "sourceEmail", reader)

                6 -> dayPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayPhone", "dayPhone", reader)

                7 -> eveningPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eveningPhone", "eveningPhone", reader)
            }
        }
        reader.endObject()
        return PersonalData(
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            middleInitial = middleInitial ?: throw Util.missingProperty("middleInitial", "middleInitial", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            dateOfBirth = dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "dateOfBirth", reader),
            ssn = ssn ?: throw Util.missingProperty("ssn", "ssn", reader),
            sourceEmail = sourceEmail ?: throw Util.missingProperty("sourceEmail", "sourceEmail", reader),
            dayPhone = dayPhone ?: throw Util.missingProperty("dayPhone", "dayPhone", reader),
            eveningPhone = eveningPhone ?: throw Util.missingProperty("eveningPhone", "eveningPhone", reader),
        )
    }

    /**
     * Rejects null instead of writing a JSON null. Keys go out in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: PersonalData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("middleInitial")
        stringAdapter.toJson(writer, value.middleInitial)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("dateOfBirth")
        stringAdapter.toJson(writer, value.dateOfBirth)
        writer.name("ssn")
        stringAdapter.toJson(writer, value.ssn)
        writer.name("sourceEmail")
        stringAdapter.toJson(writer, value.sourceEmail)
        writer.name("dayPhone")
        stringAdapter.toJson(writer, value.dayPhone)
        writer.name("eveningPhone")
        stringAdapter.toJson(writer, value.eveningPhone)
        writer.endObject()
    }
}
