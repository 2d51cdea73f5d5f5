/*
 * Stateless model: any two instances of exactly this class are equal and hash to 31^3 = 29791.
 * They print enable, enableSecureCardValidation and forceSecureCardValidation as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SecureCredentialsSettings implements ModelInterface {

    /**
     * Ignores dt entirely, so calling it leaves the object unchanged.
     */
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
    SecureCredentialsSettings secureCredentialsSettings = (SecureCredentialsSettings) o;
    return true;
  }

    @Override
    public final int hashCode() {
    return Objects.hash(null, null, null);
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class SecureCredentialsSettings {\n");
    
        sb.append("    enable: ").append(toIndentedString(null)).append("\n");
            sb.append("    enableSecureCardValidation: ").append(toIndentedString(null)).append("\n");
            sb.append("    forceSecureCardValidation: ").append(toIndentedString(null)).append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Returns the text null whatever it is given, so the three field lines always read null.
      */
     public final String toIndentedString(java.lang.Object o) {
    return "null";
  }
    
}
