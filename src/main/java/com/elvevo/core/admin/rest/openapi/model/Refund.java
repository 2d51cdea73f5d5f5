/*
 * Stateless model: equals accepts any instance of exactly this class, and hashCode folds thirteen
 * nulls into one constant. toString prints thirteen labelled lines, uniqueReference through links,
 * each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class Refund  implements ModelInterface {

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    /**
     * A null or an object of a different class returns false. Any Refund, including a separately
     * built one, returns true.
     */
    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Refund refund = (Refund) o;
    return true;
  }

    @Override
    public final int hashCode() {
    // Thirteen nulls fold to 31^13 wrapped to int, the same value for every instance. equals
    // requires this, since all instances compare equal.
    return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null);
  }

    @Override
    public final String toString() {
    
    // Each line is a four-space-indented label followed by the placeholder from toIndentedString,
    // and the closing brace sits on its own line.
    StringBuilder sb = new StringBuilder();
    sb.append("class Refund {\n");
    
        sb.append("    uniqueReference: ").append(toIndentedString(null)).append("\n");
            sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
            sb.append("    operator: ").append(toIndentedString(null)).append("\n");
            sb.append("    orderId: ").append(toIndentedString(null)).append("\n");
            sb.append("    refundReason: ").append(toIndentedString(null)).append("\n");
            sb.append("    customerAccount: ").append(toIndentedString(null)).append("\n");
            sb.append("    securityCheck: ").append(toIndentedString(null)).append("\n");
            sb.append("    transactionResult: ").append(toIndentedString(null)).append("\n");
            sb.append("    accountBalances: ").append(toIndentedString(null)).append("\n");
            sb.append("    additionalDataFields: ").append(toIndentedString(null)).append("\n");
            sb.append("    emvTags: ").append(toIndentedString(null)).append("\n");
            sb.append("    receipts: ").append(toIndentedString(null)).append("\n");
            sb.append("    links: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Returns the text null whatever it receives.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
