/*
 * Security-code verification model that carries no field values but defines the declineCodes
 * values and their Gson adapter. The adapter writes each constant as its value string and reads
 * one back by matching the JSON string, so the JSON form and the constant are tied through the
 * value field. Equality depends only on the runtime class, and toString prints null for enable,
 * autoDeclineOnFailure and declineCodes.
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

public class CardSecurityCodeVerification implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    public final String toIndentedString(final Object o) {
        // No field values are held, so each prints as null.
        return "null";
    }

    /**
     * Values of declineCodes.
     */
    @JsonAdapter(CardSecurityCodeVerification.DeclineCodesEnum.Adapter.class)
    public enum DeclineCodesEnum {
        M("M"),
        N("N"),
        P("P"),
        U("U");

        /**
         * The string sent and expected in JSON; read matches against this, not against the
         * constant name.
         */
        public final String value;

        DeclineCodesEnum(final String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        public static class Adapter extends TypeAdapter<CardSecurityCodeVerification.DeclineCodesEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final CardSecurityCodeVerification.DeclineCodesEnum enumeration) throws IOException {
                // Writes the value string, which is the same text that read accepts.
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final CardSecurityCodeVerification.DeclineCodesEnum read(final JsonReader jsonReader) throws IOException {
                final String value = jsonReader.nextString();
                // Linear scan with case-sensitive String.equals: "M" maps to M, while "m" matches
                // nothing and reaches the exception below.
                for (final CardSecurityCodeVerification.DeclineCodesEnum codesEnum : CardSecurityCodeVerification.DeclineCodesEnum.values()) {
                    if (codesEnum.value.equals(value)) {
                        return codesEnum;
                    }
                }
                // A code not in the list is rejected with this exception instead of yielding null.
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CardSecurityCodeVerification cardSecurityCodeVerification = (CardSecurityCodeVerification) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Three nulls hash to 31*961 = 29791 for every instance, which keeps it consistent with
        // equals.
        return Objects.hash(null, null, null);
    }

    @Override
    public final String toString() {
        return "class CardSecurityCodeVerification {\n    enable: " + toIndentedString(null) + "\n    autoDeclineOnFailure: " + toIndentedString(null)
                + "\n    declineCodes: " + toIndentedString(null) + "\n}";
    }

}
