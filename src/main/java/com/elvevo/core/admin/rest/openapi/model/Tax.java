/*
 * Has no fields. equals returns true for any other Tax and false for null or for another class,
 * and hashCode is the constant 961. toString prints name and rate as literal null, and onDate is
 * an empty ModelInterface hook.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "List of taxes to be applied to the order.")
public class Tax implements ModelInterface {


  @Override
    public final void onDate(Date timestamp){}


  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to a Tax.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tax tax = (Tax) o;
        tax.getClass();
        if (Objects.equals(null, null)) {
          tax.getClass();
          return Objects.equals(null, null);
        }
        return false;

  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tax {\n");
    sb.append("    name: ").append("null").append("\n");
    sb.append("    rate: ").append("null").append("\n");
    sb.append("}");
    return sb.toString();
  }

}
