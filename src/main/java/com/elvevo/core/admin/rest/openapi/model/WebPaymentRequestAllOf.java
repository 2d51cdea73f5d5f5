/*
 * Model with no fields: any two instances of this class are equal and hash alike, toString shows
 * threeDSecure as null, and onDate ignores its argument.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

public class WebPaymentRequestAllOf implements ModelInterface
{
    @Override
    public final void onDate(Date date)
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        return this == obj || obj != null && getClass() == obj.getClass();
    }

    @Override
    public final int hashCode()
    {
        // A one-element array holding null hashes to 31 for every instance.
        return Objects.hash(new Object[] {null});
    }

    @Override
    public final String toString()
    {
        return EncodingUtil.concat("class WebPaymentRequestAllOf {\n    threeDSecure: ", "null", "\n}");
    }
}
