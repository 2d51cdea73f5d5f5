/*
 * Model with no instance fields. It defines its own DowngradeToEnum, which is a different type
 * from MagStripePayload.DowngradeToEnum even though the constants match. Every instance equals
 * every other instance of exactly this class and has a fixed hash. toString prints seven labels as
 * null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.ModelInterface;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class MagStripePayloadAllOf implements ModelInterface {

    /**
     * Gson serializes this enum through the Adapter below, using the value string.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {

        MAG_STRIPE("MAG_STRIPE"),
        KEYED("KEYED");

        public final String value;

        DowngradeToEnum(String value) {
            this.value = value;
        }

        // JSON (de)serialization by the enum's value
        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public final void write(JsonWriter jsonWriter, DowngradeToEnum enumeration) throws IOException {
                // A null enumeration would fail here, because value is dereferenced without a
                // check.
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final DowngradeToEnum read(JsonReader jsonReader) throws IOException {
                // Reads one JSON string, then tries each constant's value in declaration order.
                String jsonValue = jsonReader.nextString();
                DowngradeToEnum[] downgradeToVEnums = values();
                for (DowngradeToEnum v : downgradeToVEnums) {
                    if (v.value.equals(jsonValue)) {
                        return v;
                    }
                }
                // Any string other than "MAG_STRIPE" or "KEYED" ends reading with this exception.
                throw new IllegalArgumentException("Unexpected value '" + jsonValue + "'");
            }
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MagStripePayloadAllOf magStripePayloadAllOf = (MagStripePayloadAllOf) o;
        // No fields are compared, so equal class alone decides the result.
        return true;
    }

    @Override
    public final int hashCode() {
        // Seven null slots give 31 to the seventh power, 27512614111. That overflows int and wraps
        // to 1742810335.
        return Objects.hash(null, null, null, null, null, null, null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MagStripePayloadAllOf {\n");
        sb.append("    downgradeTo: ").append(toIndentedString(null)).append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(null)).append("\n");
        sb.append("    cardholderSignature: ").append(toIndentedString(null)).append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("    additionalTlvData: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Ignores its argument and always returns "null".
     */
    public final String toIndentedString(Object o) {
        return "null";
    }

    @Override
    public final void onDate(Date d) {}
}
