/*
 * Body of a payment capture call, with operator, captureAmount and orderBreakdown set through
 * public fields or setters. equals and hashCode use all three fields. toString prints each one,
 * indenting any nested multi-line output by four spaces.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Data transfer for capturing a payment
 */
public class CapturePaymentRequest implements ModelInterface {


  @Override
  public final void onDate(Date paramDate) {}

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: "x\ny" becomes "x\n    y", so nested lines stay inside this block's braces.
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
    CapturePaymentRequest capturePaymentRequest = (CapturePaymentRequest) o;
    // BigDecimal equals also compares scale, so capture amounts of 10.0 and 10.00 make two
    // requests unequal even though the sums match.
    return Objects.equals(this.operator, capturePaymentRequest.operator) &&
        Objects.equals(this.captureAmount, capturePaymentRequest.captureAmount) &&
        Objects.equals(this.orderBreakdown, capturePaymentRequest.orderBreakdown);
  }

  @Override
  public final int hashCode() {
    // The hash uses the same three fields as equals, so equal requests hash alike; BigDecimal
    // hashes by scale too, matching the equals rule above.
    return Objects.hash(operator, captureAmount, orderBreakdown);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CapturePaymentRequest {\n");
    sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
    sb.append("    captureAmount: ").append(toIndentedString(captureAmount)).append("\n");
    sb.append("    orderBreakdown: ").append(toIndentedString(orderBreakdown)).append("\n");
    sb.append("}");
    return sb.toString();
  } /**
  * The amount to capture.
  */
  public BigDecimal captureAmount;

  public String operator;

  public OrderBreakdown orderBreakdown;

  /**
   * Setters assign as given with no checks; null clears a field, which then prints as "null".
   */
  public void setOperator(String operator) { this.operator = operator; }
  public void setCaptureAmount(BigDecimal captureAmount) { this.captureAmount = captureAmount; }
  public void setOrderBreakdown(OrderBreakdown orderBreakdown) { this.orderBreakdown = orderBreakdown; }
}
