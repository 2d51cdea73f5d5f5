/*
 * Model type that adds no state to ThreeDSecure. Equality and hashing rest on the parent's
 * versions, and toString wraps the parent's text in its own block, whose mpiReference line always
 * prints null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class GatewayThreeDSecure extends ThreeDSecure {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GatewayThreeDSecure gatewayThreeDSecure = (GatewayThreeDSecure) o;
        // Equality is decided wholly by ThreeDSecure.equals. The exact-class check above still
        // keeps a plain ThreeDSecure from matching a GatewayThreeDSecure.
        return !super.equals(o) ? false : true;
    }

    @Override
    public final int hashCode() {
        // The leading null slot is constant, so the hash moves only with the parent hash. Objects
        // judged equal by super.equals therefore hash alike.
        return Objects.hash(null, super.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class GatewayThreeDSecure {\n");
        // The parent's multi-line text is nested here, with each of its inner lines shifted four
        // spaces.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    mpiReference: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
