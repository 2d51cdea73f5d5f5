/*
 * Has no fields, so equals accepts any other instance of exactly this class and hashCode is the
 * constant 961 from two null slots (31 * 31). toString prints enable and percentage as literal
 * null, and onDate ignores its timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SurchargeSettings implements ModelInterface {

  @Override
  public final void onDate(Date timestamp){}

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SurchargeSettings surchargeSettings = (SurchargeSettings) o;
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SurchargeSettings {\n");
    sb.append("    enable: null").append("\n");
    sb.append("    percentage: null").append("\n");
    sb.append("}");
    return sb.toString();
  }

}
