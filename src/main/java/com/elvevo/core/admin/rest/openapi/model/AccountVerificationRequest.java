/*
 * Request model for account verification that holds no fields. equals treats any two instances as
 * equal, and hashCode is the same for all. toString lists terminal, operator, customer and
 * customerAccount, each as "null". onDate is a no-op, so dates passed through the model interface
 * are dropped.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * Data transfer for the account verification
 */
public class AccountVerificationRequest implements ModelInterface {


  @Override
  public final void onDate(Date paramDate) {}

  /**
   * This model keeps no values, so every property renders as "null".
   */
  public final String toIndentedString(Object o) {
    return "null";
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccountVerificationRequest accountVerificationRequest = (AccountVerificationRequest) o;
    // There are four null-to-null comparisons, all true; only the class check above can make
    // equality false.
    return Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    // A hash of four nulls, identical for every instance.
    return Objects.hash(null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountVerificationRequest {\n");
    sb.append("    terminal: ").append(toIndentedString(null)).append("\n");
    sb.append("    operator: ").append(toIndentedString(null)).append("\n");
    sb.append("    customer: ").append(toIndentedString(null)).append("\n");
    sb.append("    customerAccount: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }




}
