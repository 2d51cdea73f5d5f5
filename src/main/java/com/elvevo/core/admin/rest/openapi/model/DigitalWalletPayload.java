/*
 * Holds a digital wallet payload on top of the fields of Payload: the service provider, the
 * cardholder name and an encrypted data string. The constructor stores the class's simple name in
 * payloadType, so the payload type is set from the runtime class before any setter runs. Equality,
 * hashing and toString combine these three fields with the Payload part through super calls. The
 * enum's nested Adapter lets Gson read and write the provider as its value string.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class DigitalWalletPayload extends Payload {

    /**
     * getClass() is the runtime class, so a subclass constructed through here would record its own
     * simple name. For this class the value is DigitalWalletPayload.
     */
    public DigitalWalletPayload() {
        payloadType = getClass().getSimpleName();
    }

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
                jsonWriter.value(enumeration.value);
            }

            @Override
            public final ServiceProviderEnum read(final JsonReader jsonReader) throws IOException {
                // Matches the string case-sensitively against GOOGLE and APPLE. Anything else,
                // such as "google", throws IllegalArgumentException with the received text.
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

    public ServiceProviderEnum serviceProvider;

    public String cardholderName;

    public String encryptedData;

    @Override
    public final boolean equals(java.lang.Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DigitalWalletPayload digitalWalletPayload = (DigitalWalletPayload)o;
        // The three own fields are compared first and super.equals(o) last, so the Payload part
        // only decides once they match.
        return Objects.equals(this.serviceProvider, digitalWalletPayload.serviceProvider) &&
                    Objects.equals(this.cardholderName, digitalWalletPayload.cardholderName) &&
                    Objects.equals(this.encryptedData, digitalWalletPayload.encryptedData) &&
                    super.equals(o);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(serviceProvider, cardholderName, encryptedData, super.hashCode());
    }

    /**
     * Also indents the multi-line text of super.toString(), so the Payload block nests under this
     * one. Null prints as the word null.
     */
    private static String toIndentedString(java.lang.Object o) {
        if(o == null) return "null";
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final String toString() {
        return "class DigitalWalletPayload {\n" +
                "    " +  toIndentedString(super.toString()) + "\n" +
                "    serviceProvider: " +  toIndentedString(serviceProvider) + "\n" +
                "    cardholderName: " +  toIndentedString(cardholderName) + "\n" +
                "    encryptedData: " +  toIndentedString(encryptedData) + "\n" +
                "}";
    }

    public void setServiceProvider(ServiceProviderEnum serviceProvider) { this.serviceProvider = serviceProvider; }
    public void setCardholderName(String cardholderName) { this.cardholderName = cardholderName; }
    public void setEncryptedData(String encryptedData) { this.encryptedData = encryptedData; }
}
