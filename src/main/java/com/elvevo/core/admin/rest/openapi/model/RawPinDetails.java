/*
 * Subclass of PinDetails whose equality and hash depend only on PinDetails' state, after an
 * exact-class check. toString nests the parent's text, then prints pin as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class RawPinDetails extends PinDetails {

    @Override
    public final boolean equals(java.lang.Object o) {
    
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RawPinDetails rawPinDetails = (RawPinDetails) o;
    return 
        super.equals(o);
  }

    @Override
    public final int hashCode() {
    // Objects.hash(null, s) is 31*(31*1+0)+s = 961 + super.hashCode().
    return Objects.hash(null, super.hashCode());
  }

    @Override
    public final String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("class RawPinDetails {\n");
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    pin: ").append("null").append("\n");
        sb.append("}");
    return sb.toString();
  }

     /**
      * Indents every line after the first by four spaces so the parent's text nests inside this
      * one.
      */
     private static String toIndentedString(String o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
    
}
