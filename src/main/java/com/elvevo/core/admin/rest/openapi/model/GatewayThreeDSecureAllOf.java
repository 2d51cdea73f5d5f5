/*
 * Model with no fields. Any two instances of exactly this class are equal, all of them share one
 * fixed hash, and toString prints a single mpiReference entry as null. onDate ignores its
 * argument.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class GatewayThreeDSecureAllOf implements ModelInterface {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GatewayThreeDSecureAllOf gatewayThreeDSecureAllOf = (GatewayThreeDSecureAllOf) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Objects.hash over one null element is computed as 31 * 1 + 0, so every instance hashes
        // to 31.
        return Objects.hash(new Object[]{null});
    }

    @Override
    public final String toString() {
        return "class GatewayThreeDSecureAllOf {\n    mpiReference: " + toIndentedString(null) + "\n}";
    }

    private final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final void onDate(Date d) {}
}
