/*
 * Represents terminal fraud detection settings with no fields. equals accepts any other instance
 * of exactly this class, hashCode is fixed over seven null slots, and toString prints seven
 * labelled lines such as addressVerification and threeDSecure, each null. onDate ignores its
 * timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Terminal fraud detection tools.")
public class TerminalFraudDetection implements ModelInterface {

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
    TerminalFraudDetection terminalFraudDetection = (TerminalFraudDetection) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Seven nulls give 31^7 = 27512614111, which exceeds the int range, so the returned value is
    // that number wrapped to 32 bits, the same for every instance.
    return Objects.hash(null, null, null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalFraudDetection {\n");
    sb.append("    allowCardholderSignatureBypass: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowUnreferencedRefunds: ").append(toIndentedString(null)).append("\n");
    sb.append("    unreferencedRefundAmountLimit: ").append(toIndentedString(null)).append("\n");
    sb.append("    refundPercentageLimit: ").append(toIndentedString(null)).append("\n");
    sb.append("    addressVerification: ").append(toIndentedString(null)).append("\n");
    sb.append("    cvvVerification: ").append(toIndentedString(null)).append("\n");
    sb.append("    threeDSecure: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Any argument yields "null", which is what each toString line above prints.
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
