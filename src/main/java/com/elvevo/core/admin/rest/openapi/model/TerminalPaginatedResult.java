/*
 * Stands for one page of terminal results but holds no fields. equals accepts any other instance
 * of exactly this class, and hashCode is the constant 31^3 = 29791. toString prints data, next and
 * links as null because toIndentedString returns "null" for any input. onDate ignores its
 * timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class TerminalPaginatedResult implements ModelInterface {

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
    TerminalPaginatedResult terminalPaginatedResult = (TerminalPaginatedResult) o;
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalPaginatedResult {\n");
    sb.append("    data: ").append(toIndentedString(null)).append("\n");
    sb.append("    next: ").append(toIndentedString(null)).append("\n");
    sb.append("    links: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
