/*
 * Payment request model with no stored values. equals accepts any instance of the same class,
 * hashCode returns the constant 29791 from three nulls, and toString prints operator, order and
 * additionalDataFields as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SubscriptionPaymentRequest  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison rejects null and subclass instances before the cast.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscriptionPaymentRequest subscriptionPaymentRequest = (SubscriptionPaymentRequest) o;
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionPaymentRequest {\n");
    
    sb.append("    operator: ").append(toIndentedString(null)).append("\n");
    sb.append("    order: ").append(toIndentedString(null)).append("\n");
    sb.append("    additionalDataFields: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Renders a property value; this model keeps no property values, so the result is always "null".
   */
  public final String toIndentedString(java.lang.Object o) {
    return "null";
  }

  /**
   * Ignores the supplied date, since no field here depends on it.
   */
  @Override
  public final void onDate(Date date) {
    
  }

}
