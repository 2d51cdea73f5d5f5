/*
 * Stateless model: equals accepts any instance of exactly this class, hashCode is the constant 31,
 * and toString reports pin as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

import unnamed.EncodingUtil;

public class RawPinDetailsAllOf   implements ModelInterface {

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
    RawPinDetailsAllOf rawPinDetailsAllOf = (RawPinDetailsAllOf) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // A one-element array holding null gives 31. Objects.hash(null) without the array would hash a
    // null array to 0.
    return Objects.hash(new Object[]{null});
  }

    @Override
    public final String toString() {
    return EncodingUtil.concat("class RawPinDetailsAllOf {\n    pin: ", "null", "\n}");
  }
    
}
