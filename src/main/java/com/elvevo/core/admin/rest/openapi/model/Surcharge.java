/*
 * Carries one optional Boolean, applied, which drives equals, hashCode and toString; amount and
 * percentage appear in toString as null and in hashCode as null slots. The fluent applied setter
 * returns this so calls can be chained. onDate is an empty ModelInterface hook.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Use this field to indicate that the surcharge fee configured in your account has been applied to the transaction's total amount.")
public class Surcharge implements ModelInterface {
  public Boolean applied;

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
    Surcharge surcharge = (Surcharge) o;
    // Objects.equals treats two null flags as equal, so two freshly created instances compare
    // equal.
    return Objects.equals(this.applied, surcharge.applied);

  }

  @Override
  public final int hashCode() {
    // With applied = TRUE (hash 1231) the result is (31 + 1231) * 961 = 1212782; with applied null
    // it is 31 * 961 = 29791.
    return Objects.hash(applied, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Surcharge {\n");
    sb.append("    applied: ").append(toIndentedString(applied)).append("\n");
    sb.append("    amount: ").append(toIndentedString(null)).append("\n");
    sb.append("    percentage: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example "a\nb" becomes "a\n    b", so nested multi-line text lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }

  public Surcharge applied(Boolean applied) { this.applied = applied; return this; }
}
