/*
 * Payload subtype for keyed card entry. It adds the cardholder name, card data, PIN and EBT
 * details, all null by default. Construction tags payloadType with the runtime class name.
 * Equality, hashing and toString combine these four fields with the inherited Payload state.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class KeyedPayload extends Payload {

    /**
     * These fields start null, and each can be set through its matching setter.
     */
    public String cardholderName = null;

    public KeyedDataFormat cardDetails = null;

    public PinDetails pinDetails = null;

    public EbtDetails ebtDetails = null;

    public KeyedPayload() {
        // payloadType is inherited from Payload. For a plain instance it becomes "KeyedPayload".
        this.payloadType = this.getClass().getSimpleName();
    }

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
        KeyedPayload keyedPayload = (KeyedPayload) o;
        // The local fields are compared first, and super.equals runs last. As a result, inherited
        // state such as payloadType is checked only when all four local fields match.
        return Objects.equals(this.cardholderName, keyedPayload.cardholderName)
                && Objects.equals(this.cardDetails, keyedPayload.cardDetails)
                && Objects.equals(this.pinDetails, keyedPayload.pinDetails)
                && Objects.equals(this.ebtDetails, keyedPayload.ebtDetails)
                && super.equals(o);
    }

    @Override
    public final int hashCode() {
        // super.hashCode is included so the hash follows the same inherited state that equals
        // checks.
        return Objects.hash(cardholderName, cardDetails, pinDetails, ebtDetails,
                super.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyedPayload {\n");
        // The Payload text is nested first, with its inner lines indented by four spaces.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    cardholderName: ").append(toIndentedString(this.cardholderName))
                .append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(this.cardDetails))
                .append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(this.pinDetails))
                .append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(this.ebtDetails))
                .append("\n");
        sb.append("}");
        return sb.toString();
    }

    public void setCardholderName(String cardholderName) { this.cardholderName = cardholderName; }
    public void setCardDetails(KeyedDataFormat cardDetails) { this.cardDetails = cardDetails; }
    public void setEbtDetails(EbtDetails ebtDetails) { this.ebtDetails = ebtDetails; }
    public void setPinDetails(PinDetails pinDetails) { this.pinDetails = pinDetails; }
}
