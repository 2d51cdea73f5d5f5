/*
 * Declares an error model with no instance fields. Its dump is fixed text that names
 * debugIdentifier and details, both as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class Error implements ModelInterface {

  @Override
  public final void onDate(Date date) {}

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Error error = (Error) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Two nulls hash to 31^2 = 961 for every instance, consistent with equals treating all
    // instances of this class as equal.
    return Objects.hash(null, null);
  }

  @Override
  public final String toString()  {
    return "class Error {\n    debugIdentifier: null\n    details: null\n}";
  }

}
