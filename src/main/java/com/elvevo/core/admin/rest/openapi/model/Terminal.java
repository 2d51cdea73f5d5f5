/*
 * Declares a terminal model that holds no fields. equals accepts any other instance of exactly
 * this class, hashCode is a constant, and toString prints sixteen labelled lines, from
 * paymentProcessor to links, each showing null. The public toIndentedString returns "null" for any
 * argument, which is why every line reads null. onDate is an empty ModelInterface hook.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class Terminal implements ModelInterface {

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
    Terminal terminal = (Terminal) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Sixteen null slots: each step multiplies the running value by 31 and adds 0, so the result
    // is 31^16 wrapped by int overflow and is the same for every instance.
    return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Terminal {\n");
    sb.append("    paymentProcessor: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalNumber: ").append(toIndentedString(null)).append("\n");
    sb.append("    merchantDetails: ").append(toIndentedString(null)).append("\n");
    sb.append("    bankSettings: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalLocation: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalFeatures: ").append(toIndentedString(null)).append("\n");
    sb.append("    fraudDetection: ").append(toIndentedString(null)).append("\n");
    sb.append("    processingRules: ").append(toIndentedString(null)).append("\n");
    sb.append("    alternativeTenders: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalTips: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalTaxes: ").append(toIndentedString(null)).append("\n");
    sb.append("    terminalCustomFields: ").append(toIndentedString(null)).append("\n");
    sb.append("    supportedCards: ").append(toIndentedString(null)).append("\n");
    sb.append("    supportedDeviceTypes: ").append(toIndentedString(null)).append("\n");
    sb.append("    volumeLimits: ").append(toIndentedString(null)).append("\n");
    sb.append("    links: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Ignores its argument, so even a caller passing a real value gets back "null".
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
