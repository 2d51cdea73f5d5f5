/*
 * Request model carrying operator, reversalAmount and reversalReason as public fields. equals and
 * hashCode both use these three fields. toString prints them plus customerAccount and ipAddress,
 * which it always shows as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class ReversePaymentRequest implements ModelInterface {
             
        public String operator ;
             
        public BigDecimal reversalAmount ;
             
        public String reversalReason ;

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
    ReversePaymentRequest reversePaymentRequest = (ReversePaymentRequest) o;
    // Compares field by field with Objects.equals, so two nulls match. BigDecimal.equals counts
    // scale, so a reversalAmount of 10.0 against 10.00 makes the requests unequal.
    return 
        Objects.equals(this.operator, reversePaymentRequest.operator) &&
        Objects.equals(this.reversalAmount, reversePaymentRequest.reversalAmount) &&
        Objects.equals(this.reversalReason, reversePaymentRequest.reversalReason);
  }

    @Override
    public final int hashCode() {
    // The two trailing nulls only add fixed factors; with all three fields null the result is 31^5
    // = 28629151. BigDecimal.hashCode also depends on scale, so it agrees with equals.
    return Objects.hash(operator, reversalAmount, reversalReason, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class ReversePaymentRequest {\n");
    
        sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
            sb.append("    reversalAmount: ").append(toIndentedString(reversalAmount)).append("\n");
            sb.append("    reversalReason: ").append(toIndentedString(reversalReason)).append("\n");
            sb.append("    customerAccount: ").append(toIndentedString(null)).append("\n");
            sb.append("    ipAddress: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Null becomes the text null. Otherwise each newline in the value's text is followed by four
      * spaces, so a multi-line reason stays indented.
      */
     public final String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
    
}
