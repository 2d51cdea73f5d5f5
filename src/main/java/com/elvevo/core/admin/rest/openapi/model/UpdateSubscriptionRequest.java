/*
 * Request model whose equality, hash and text form carry no field values: any two instances
 * compare equal, all share one hash code, and toString lists nine labelled entries, each printed
 * as null. onDate accepts a date and does nothing with it.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

public class UpdateSubscriptionRequest  implements ModelInterface {
  @Override
  public final void onDate(java.util.Date date) {
    
  }
  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Null or a different runtime class is unequal; any other instance of this exact class is
    // equal, since no fields are compared.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateSubscriptionRequest UpdateSubscriptionRequest = (UpdateSubscriptionRequest) o;
    return true;
  }

  @Override
  public final java.lang.String toString() {
    return "class UpdateSubscriptionRequest {\n" + "    name: " + toIndentedString(null) + "\n" + "    description: " + toIndentedString(null) + "\n" + "    customerAccount: " + toIndentedString(null) + "\n" + "    recurringOrder: " + toIndentedString(null) + "\n" + "    startDate: " + toIndentedString(null) + "\n" + "    endDate: " + toIndentedString(null) + "\n" + "    length: " + toIndentedString(null) + "\n" + "    pauseCollectionFor: " + toIndentedString(null) + "\n" + "    additionalDataFields: " + toIndentedString(null) + "\n" + "}";
  }

  @Override
  public final int hashCode() {
    // Hashes nine nulls, so every instance gets the same constant, which keeps the hash consistent
    // with equals.
    return java.util.Objects.hash(null, null, null, null, null, null, null, null, null);
  }

  /**
   * Ignores its argument and returns the text null; toString relies on this for every entry.
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }
}
