/*
 * Order-breakdown model with no stored values. All instances are equal, hash to 961 from two
 * nulls, and print subtotalAmount and taxes as a literal null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "The Order breakdown.")

public class SubscriptionOrderBreakdown  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscriptionOrderBreakdown subscriptionOrderBreakdown = (SubscriptionOrderBreakdown) o;
    // There are no fields to compare, so instances of this exact class are always equal.
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionOrderBreakdown {\n");
    
    // The text null is appended directly, because this class has no indenting helper.
    sb.append("    subtotalAmount: ").append("null").append("\n");
    sb.append("    taxes: ").append("null").append("\n");
    sb.append("}");
    return sb.toString();
  }

  @Override
  public final void onDate(Date date) {
    
  }

}
