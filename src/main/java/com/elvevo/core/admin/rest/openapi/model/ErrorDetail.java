/*
 * Declares an error-detail model with no instance fields. equals holds for any two instances of
 * the class, and the dump lists errorCode, errorMessage, about and source, each as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class ErrorDetail implements ModelInterface {

  @Override
  public final void onDate(Date date) {}

  public final String toIndentedString(Object o) {
    // Ignores its argument and returns the text null, so each toString line prints null.
    return "null";
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorDetail errorDetail = (ErrorDetail) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Four nulls hash to the constant 31^4 = 923521, which matches the all-equal equals.
    return Objects.hash(null, null, null, null);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorDetail {\n");
    
    sb.append("    errorCode: ").append(toIndentedString(null)).append("\n");
    sb.append("    errorMessage: ").append(toIndentedString(null)).append("\n");
    sb.append("    about: ").append(toIndentedString(null)).append("\n");
    sb.append("    source: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
