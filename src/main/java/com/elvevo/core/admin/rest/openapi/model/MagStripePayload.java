/*
 * Payload subtype for swiped-card data. It carries a downgrade target, cardholder fields, card
 * data, PIN, EBT and extra TLV data, all null by default. Construction tags payloadType with the
 * runtime class name. Gson reads and writes downgradeTo through its nested adapter, and equality,
 * hashing and toString combine every local field with the Payload state.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public class MagStripePayload extends Payload {

    /**
     * The annotation makes Gson use the nested Adapter, which maps this enum to and from its value
     * string rather than its constant name.
     */
    @JsonAdapter(DowngradeToEnum.Adapter.class)
    public enum DowngradeToEnum {

        MAG_STRIPE("MAG_STRIPE"),
        KEYED("KEYED");

        /**
         * Each constant's value matches its constant name exactly, so the JSON string and the Java
         * name coincide.
         */
        public final String value;

        DowngradeToEnum(String value) {
            this.value = value;
        }

        // JSON (de)serialization by the enum's value
        public static class Adapter extends TypeAdapter<DowngradeToEnum> {
            @Override
            public final void write(JsonWriter jsonWriter, DowngradeToEnum enumeration) throws IOException {
                // The enumeration must be non-null, because its value field is read directly.
                jsonWriter.value(enumeration.value);
            }
            @Override
            public final DowngradeToEnum read(JsonReader jsonReader) throws IOException {
                // Reads one string token, then scans the constants in declaration order for an
                // exact match.
                String jsonValue = jsonReader.nextString();
                for (DowngradeToEnum v : values()) {
                    if (v.value.equals(jsonValue)) {
                        return v;
                    }
                }
                // Matching is case-sensitive, so "keyed" throws this exception while "KEYED"
                // returns KEYED.
                throw new IllegalArgumentException("Unexpected value '" + jsonValue + "'");
            }
        }

        @Override
        public final String toString() {
            // Returns the value string, which is also what the adapter writes.
            return String.valueOf(value);
        }
    }

    /**
     * All payload fields start null. The setters assign them one at a time without checks.
     */
    public DowngradeToEnum downgradeTo = null;

    public String cardholderName = null;

    public String cardholderSignature = null;

    public MagStripeDataFormat cardDetails = null;

    public PinDetails pinDetails = null;

    public EbtDetails ebtDetails = null;

    public String additionalTlvData = null;

    public MagStripePayload() {
        // For a plain instance, the inherited payloadType becomes "MagStripePayload".
        this.payloadType = this.getClass().getSimpleName();
    }

    /**
     * Static helper: null becomes "null", and inner newlines are indented by four spaces.
     */
    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MagStripePayload magStripePayload = (MagStripePayload)o;
        // Enum fields compare by identity through Objects.equals. super.equals is evaluated only
        // after all seven local fields match.
        return Objects.equals(this.downgradeTo, magStripePayload.downgradeTo)
                && Objects.equals(this.cardholderName, magStripePayload.cardholderName)
                && Objects.equals(this.cardholderSignature, magStripePayload.cardholderSignature)
                && Objects.equals(this.cardDetails, magStripePayload.cardDetails)
                && Objects.equals(this.pinDetails, magStripePayload.pinDetails)
                && Objects.equals(this.ebtDetails, magStripePayload.ebtDetails)
                && Objects.equals(this.additionalTlvData, magStripePayload.additionalTlvData)
                && super.equals(o);
    }

    @Override
    public final int hashCode() {
        // The field order matches equals, and the parent hash is folded in last.
        return Objects.hash(downgradeTo, cardholderName, cardholderSignature, cardDetails, pinDetails, ebtDetails, additionalTlvData,
        super.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MagStripePayload {\n");
        // The Payload text comes first, nested four spaces deep.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    downgradeTo: ").append(toIndentedString(this.downgradeTo))
                .append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(this.cardholderName))
                .append("\n");
        sb.append("    cardholderSignature: ")
                .append(toIndentedString(this.cardholderSignature)).append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(this.cardDetails))
                .append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(this.pinDetails))
                .append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(this.ebtDetails))
                .append("\n");
        sb.append("    additionalTlvData: ")
                .append(toIndentedString(this.additionalTlvData)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public void setCardholderName(String cardholderName) { this.cardholderName = cardholderName; }
    public void setCardholderSignature(String cardholderSignature) { this.cardholderSignature = cardholderSignature; }
    public void setDowngradeTo(DowngradeToEnum downgradeTo) { this.downgradeTo = downgradeTo; }
    public void setPinDetails(PinDetails pinDetails) { this.pinDetails = pinDetails; }
    public void setAdditionalTlvData(String additionalTlvData) { this.additionalTlvData = additionalTlvData; }
    public void setCardDetails(MagStripeDataFormat cardDetails) { this.cardDetails = cardDetails; }
    public void setEbtDetails(EbtDetails ebtDetails) { this.ebtDetails = ebtDetails; }
}
