/*
 * Holds an IPv4 and an IPv6 address string. Either may be null. Equality, hashing and toString all
 * use exactly these two public fields.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * The IP address that originated the request.
 */
@ApiModel(description = "The IP address that originated the request.")
public class IpAddress implements ModelInterface {

    /**
     * The fields are public and can also be set through the setters, so the hash changes whenever
     * either value is reassigned.
     */
    public String ipv4;

    public String ipv6;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IpAddress ipAddress = (IpAddress) o;
        // Null-tolerant comparison: two instances with both fields null are equal.
        return Objects.equals(this.ipv4, ipAddress.ipv4) && Objects.equals(this.ipv6, ipAddress.ipv6);
    }

    @Override
    public final int hashCode() {
        // Hashed in the same order as equals compares, so objects that are equal always hash
        // alike.
        return Objects.hash(new Object[]{this.ipv4, this.ipv6});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IpAddress {\n");
        sb.append("    ipv4: ").append(toIndentedString(this.ipv4)).append("\n");
        sb.append("    ipv6: ").append(toIndentedString(this.ipv6)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private final String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Newlines get a four-space indent so multi-line values stay nested under their label. For
        // example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public final void onDate(Date d) {}

    public void setIpv6(String ipv6) { this.ipv6 = ipv6; }
    public void setIpv4(String ipv4) { this.ipv4 = ipv4; }
}
