/*
 * Models the initial set-up payment but holds no values: every instance of the class equals every
 * other, all hash to one constant and all print four labels followed by null, while onDate does
 * nothing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Initial (set-up) payment to be taken off card.")

public class SubscriptionOrder  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing classes with getClass excludes subclasses and keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscriptionOrder subscriptionOrder = (SubscriptionOrder) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Four nulls hash to 31^4 = 923521 for every instance.
    return Objects.hash(null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionOrder {\n");
    
    // The labels from orderId through orderBreakdown all print null.
    sb.append("    orderId: ").append(toIndentedString(null)).append("\n");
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
