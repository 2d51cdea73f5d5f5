/*
 * Web payment request that adds no state to PaymentRequest. Equality and hashing defer to the
 * parent after an exact class check, and toString nests the parent's text, indented, before a
 * threeDSecure entry that is printed as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class WebPaymentRequest extends PaymentRequest
{
    public WebPaymentRequest()
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        return this == obj || obj != null && (getClass() != obj.getClass() ? false : super.equals(obj));
    }

    @Override
    public final int hashCode()
    {
        // Works out to 961 plus the parent hash code, with int overflow wrapping, so equal parents
        // give equal hashes.
        return Objects.hash(null, super.hashCode());
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        String parentString = super.toString();
        return builder.append("class WebPaymentRequest {\n    ").append(parentString == null ? "null" : parentString.replace("\n", "\n    ")).append("\n    threeDSecure: ").append("null").append("\n}").toString();
    }
}
