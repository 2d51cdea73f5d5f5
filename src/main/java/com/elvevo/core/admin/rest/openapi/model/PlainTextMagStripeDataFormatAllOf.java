/*
 * Has no state of its own. Any two instances of exactly this class are equal, every instance gets
 * the same hash, and the text form lists device and trackData as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class PlainTextMagStripeDataFormatAllOf implements ModelInterface {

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
    PlainTextMagStripeDataFormatAllOf plainTextMagStripeDataFormatAllOf = (PlainTextMagStripeDataFormatAllOf) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Objects.hash(null, null) works out to 31*(31*1+0)+0 = 961. Every instance therefore hashes
    // to 961, which matches equals treating all instances alike.
    return Objects.hash(null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class PlainTextMagStripeDataFormatAllOf {\n");
    
        sb.append("    device: ").append("null").append("\n");
            sb.append("    trackData: ").append("null").append("\n");
        sb.append("}");
    return sb.toString();
  }
    
}
