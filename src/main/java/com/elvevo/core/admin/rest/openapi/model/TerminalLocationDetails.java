/*
 * Models terminal location details with no fields: equals accepts any other instance of exactly
 * this class and hashCode is constant. toString prints country and timeZone as literal null, and
 * onDate ignores its timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Terminal location details.")
public class TerminalLocationDetails implements ModelInterface {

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
    TerminalLocationDetails terminalLocationDetails = (TerminalLocationDetails) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Two null slots give 31 * 31 = 961 for every instance.
    return Objects.hash(null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalLocationDetails {\n");
    sb.append("    country: null").append("\n");
    sb.append("    timeZone: null").append("\n");
    sb.append("}");
    return sb.toString();
  }

}
