/*
 * Model with no fields. Any two instances of exactly this class are equal, and all share a fixed
 * hash. toString prints cardholderName, cardDetails, pinDetails and ebtDetails, each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class KeyedPayloadAllOf implements ModelInterface {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyedPayloadAllOf keyedPayloadAllOf = (KeyedPayloadAllOf) o;
        // No fields are compared, so passing the class check is enough to make two instances
        // equal.
        return true;
    }

    @Override
    public final int hashCode() {
        // Four null slots fold to 31 to the fourth power, so the hash is always 923521.
        return Objects.hash(null, null, null, null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyedPayloadAllOf {\n");
        sb.append("    cardholderName: ").append(toIndentedString(null)).append("\n");
        sb.append("    cardDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("    pinDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("    ebtDetails: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The argument is ignored and the literal "null" is always returned.
     */
    public final String toIndentedString(Object o) {
        return "null";
    }

    @Override
    public final void onDate(Date d) {}
}
