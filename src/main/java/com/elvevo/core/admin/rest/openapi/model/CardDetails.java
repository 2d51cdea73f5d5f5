/*
 * Card details payload built on UpdatablePayload; the constructor sets the inherited source field
 * to the runtime simple class name. The five card properties it prints are not stored. As a
 * result, equality and hashing depend only on the class and on the parent's equals and hashCode.
 * toString nests the parent's text and then lists the card properties as "null".
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

/**
 * CardDetails
 */
public class CardDetails extends UpdatablePayload {
  public CardDetails() {
    // getClass() gives the runtime class, so a plain instance gets "CardDetails" here.
    this.source = this.getClass().getSimpleName();
  }


  /**
  * Convert the given object to string with each line indented by 4 spaces
  * (except the first line).
  */
  private static String toIndentedString(String o) {
    if (o == null) {
      return "null";
    }
    // Later lines are pushed in by four spaces, so "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CardDetails cardDetails = (CardDetails) o;
    // The parent's equals runs first; the five null clauses after it are always true.
    return super.equals(o) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    // Five nulls plus the parent's hash, so only the parent's state varies the result.
    return Objects.hash(null, null, null, null, null, super.hashCode());
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CardDetails {\n");
    // The parent's multi-line text is indented so it sits inside this block.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    cardholderName: ").append(toIndentedString(null)).append("\n");
    sb.append("    cardNumber: ").append(toIndentedString(null)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(null)).append("\n");
    sb.append("    cvv: ").append(toIndentedString(null)).append("\n");
    sb.append("    issueNumber: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }


}
