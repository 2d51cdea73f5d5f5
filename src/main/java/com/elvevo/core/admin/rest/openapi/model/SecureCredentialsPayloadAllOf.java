/*
 * Stateless model: any two instances of exactly this class are equal and all hash to 31. toString
 * reports credentialsNumber as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

public class SecureCredentialsPayloadAllOf   implements ModelInterface {

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SecureCredentialsPayloadAllOf secureCredentialsPayloadAllOf = (SecureCredentialsPayloadAllOf) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Passing an explicit one-element array yields 31*1+0 = 31. A bare Objects.hash(null) would
    // hash a null array to 0.
    return Objects.hash(new Object[]{null});
  }

    @Override
    public final String toString() {
    return EncodingUtil.concat("class SecureCredentialsPayloadAllOf {\n    credentialsNumber: ", "null", "\n}");
  }
    
}
