/*
 * Page-result model with data, next and links labels but no stored values. All instances compare
 * equal, share the hash 29791 from three nulls, and print every label as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SubscriptionPaginatedResult  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubscriptionPaginatedResult subscriptionPaginatedResult = (SubscriptionPaginatedResult) o;
    // Any two instances of this exact class are equal because there are no fields.
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubscriptionPaginatedResult {\n");
    
    // Each line reads null, so the printed form is identical for every instance.
    sb.append("    data: ").append(toIndentedString(null)).append("\n");
    sb.append("    next: ").append(toIndentedString(null)).append("\n");
    sb.append("    links: ").append(toIndentedString(null)).append("\n");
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
