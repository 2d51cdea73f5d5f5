/*
 * Stateless model: all instances of exactly this class are equal, hash to 31^3 = 29791, and print
 * order, label and value as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class ReceiptOrderedInfo implements ModelInterface {

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    // The exact getClass comparison means a subclass instance never equals a ReceiptOrderedInfo,
    // even though neither carries state.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReceiptOrderedInfo receiptOrderedInfo = (ReceiptOrderedInfo) o;
    return true;
  }

    @Override
    public final int hashCode() {
    return Objects.hash(null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class ReceiptOrderedInfo {\n");
    
        sb.append("    order: ").append(toIndentedString(null)).append("\n");
            sb.append("    label: ").append(toIndentedString(null)).append("\n");
            sb.append("    value: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Ignores its argument and returns the text null, which is why every field line reads null.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
