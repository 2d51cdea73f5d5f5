/*
 * Template for the cost of each payment that stores no values. Equality holds for any two
 * instances of the class, the hash code is constant, and toString prints amount, description and
 * orderBreakdown as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Cost of each payment. Should only be sent if the type is `AUTOMATIC`.")

public class SubscriptionOrderTemplate  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscriptionOrderTemplate subscriptionOrderTemplate = (SubscriptionOrderTemplate) o;
    // There is nothing to compare, so any instance of the same class is equal.
    return true;
  }

  @Override
  public final int hashCode() {
    // Three nulls give 31*31*31 = 29791 for every instance.
    return Objects.hash(null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionOrderTemplate {\n");
    
    // All three labels read null whatever is passed to toIndentedString.
    sb.append("    amount: ").append(toIndentedString(null)).append("\n");
    sb.append("    description: ").append(toIndentedString(null)).append("\n");
    sb.append("    orderBreakdown: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Renders a property value; this model keeps no property values, so the result is always "null".
   */
  public final String toIndentedString(java.lang.Object o) {
    return "null";
  }

  @Override
  public final void onDate(Date date) {
    
  }

}
