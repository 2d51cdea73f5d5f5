/*
 * Declares the FULL, PARTIAL_VISA and PARTIAL_EUROPAY match-type codes with a Gson adapter,
 * alongside a class that holds no fields. Its equals holds for any two instances of exactly this
 * class, and hashCode returns one fixed value. toString prints identifier, version, card and
 * matchType each as null.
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

public class EmvApplication implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * The annotation makes Gson use the nested Adapter for this enum, so JSON carries each
     * constant's value string.
     */
    @JsonAdapter(MatchTypeEnum.Adapter.class)
    public enum MatchTypeEnum {
        FULL("FULL"),

        PARTIAL_VISA("PARTIAL_VISA"),

        PARTIAL_EUROPAY("PARTIAL_EUROPAY");

        public final String value;

        MatchTypeEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<MatchTypeEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final MatchTypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final MatchTypeEnum read(final JsonReader jsonReader) throws IOException {
                // Case-sensitive lookup by value. For example, "PARTIAL_VISA" returns
                // PARTIAL_VISA, while an unmatched string throws IllegalArgumentException naming
                // it.
                String value = jsonReader.nextString();
                for (MatchTypeEnum b : MatchTypeEnum.values()) {
                    if (b.value.equals(value)) {
                        return b;
                    }
                }
                throw new IllegalArgumentException("Unexpected value '" + value + "'");
            }
        }
    }

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        EmvApplication emvApplication = (EmvApplication)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null, null, null);
    }

    /**
     * Returns the text null for any argument.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class EmvApplication {\n" +
                "    identifier: " +  toIndentedString(null) + "\n" +
                "    version: " +  toIndentedString(null) + "\n" +
                "    card: " +  toIndentedString(null) + "\n" +
                "    matchType: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
