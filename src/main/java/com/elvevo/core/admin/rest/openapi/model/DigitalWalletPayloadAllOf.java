/*
 * Declares the GOOGLE and APPLE service provider codes with a Gson adapter, alongside a class that
 * holds no fields. Its equals holds for any two instances of exactly this class, and hashCode
 * returns one fixed value. toString prints serviceProvider, cardholderName and encryptedData each
 * as null.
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

public class DigitalWalletPayloadAllOf implements ModelInterface {

    @Override
    public final void onDate(Date startDate) {
    }

    /**
     * A separate type from DigitalWalletPayload.ServiceProviderEnum despite the same constants, so
     * values of one cannot be assigned to fields of the other.
     */
    @JsonAdapter(ServiceProviderEnum.Adapter.class)
    public enum ServiceProviderEnum {
        GOOGLE("GOOGLE"),

        APPLE("APPLE");

        public final String value;

        ServiceProviderEnum(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<ServiceProviderEnum> {
            @Override
            public final void write(final JsonWriter jsonWriter, final ServiceProviderEnum enumeration) throws IOException {
                // Writes the value string, for example APPLE as "APPLE".
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final ServiceProviderEnum read(final JsonReader jsonReader) throws IOException {
                // Case-sensitive match on the value string. An unknown or differently cased string
                // throws IllegalArgumentException naming it.
                String value = jsonReader.nextString();
                for (ServiceProviderEnum b : ServiceProviderEnum.values()) {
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
        DigitalWalletPayloadAllOf digitalWalletPayloadAllOf = (DigitalWalletPayloadAllOf)o;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(null, null, null);
    }

    /**
     * Returns the text null for any argument.
     */
    public final String toIndentedString(java.lang.Object o) {
        return "null";
    }

    @Override
    public final String toString() {
        return "class DigitalWalletPayloadAllOf {\n" +
                "    serviceProvider: " +  toIndentedString(null) + "\n" +
                "    cardholderName: " +  toIndentedString(null) + "\n" +
                "    encryptedData: " +  toIndentedString(null) + "\n" +
                "}";
    }
}
