/*
 * Stateless model: any two instances of exactly this class are equal, and every instance hashes to
 * 31^4 = 923521. toString prints terminal, operator, ipAddress and customerAccount, each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SearchCredentialTransactionsRequest implements ModelInterface {

    @Override
    public final void onDate(Date dt) {
        // This model holds no date values.
    }
    
    

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    // A null argument or an object of any other class, including a subclass, returns false. Every
    // other path returns true.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SearchCredentialTransactionsRequest searchCredentialTransactionsRequest = (SearchCredentialTransactionsRequest) o;
    return true;
  }

    @Override
    public final int hashCode() {
    return Objects.hash(null, null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchCredentialTransactionsRequest {\n");
    
        sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
            sb.append("    operator: ").append(toIndentedString(null)).append("\n");
            sb.append("    ipAddress: ").append(toIndentedString(null)).append("\n");
            sb.append("    customerAccount: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Returns the text null regardless of its argument, which is why each printed field reads
      * null.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
