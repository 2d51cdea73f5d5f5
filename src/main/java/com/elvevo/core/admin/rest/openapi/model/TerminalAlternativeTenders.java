/*
 * Models the alternative tenders a terminal supports without holding any fields. equals accepts
 * any other instance of exactly this class, toString prints cash as literal null, and onDate
 * ignores its timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "The alternative tender methods supported by the terminal.")
public class TerminalAlternativeTenders implements ModelInterface {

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
    TerminalAlternativeTenders terminalAlternativeTenders = (TerminalAlternativeTenders) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // The array is passed as the varargs array itself, so its single null element hashes to 31 * 1
    // + 0 = 31.
    return Objects.hash(new Object[]{null});
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalAlternativeTenders {\n");
    sb.append("    cash: null").append("\n");
    sb.append("}");
    return sb.toString();
  }

}
