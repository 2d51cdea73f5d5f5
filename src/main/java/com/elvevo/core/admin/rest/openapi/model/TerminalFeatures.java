/*
 * Models the features a terminal supports but holds no fields. equals accepts any other instance
 * of exactly this class, hashCode is constant over thirteen null slots, and toString lists
 * thirteen flags from allowCashback to surcharge, each as null. onDate ignores its timestamp.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = "Terminal supported features.")
public class TerminalFeatures implements ModelInterface {

  @Override
  public final void onDate(Date timestamp){}

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because getClass must match exactly, an instance of a subclass never equals a
    // TerminalFeatures.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TerminalFeatures terminalFeatures = (TerminalFeatures) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Thirteen nulls give 31^13 wrapped by int overflow, and the value never varies between
    // instances.
    return Objects.hash(null, null, null, null, null, null, null, null, null, null, null, null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TerminalFeatures {\n");
    sb.append("    allowCashback: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowOfflineSales: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowPartialRefund: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowTax: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowTip: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowGooglePay: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowApplePay: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowEmv: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowKeyed: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowMagStripe: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowMagStripeFallback: ").append(toIndentedString(null)).append("\n");
    sb.append("    secureCredentials: ").append(toIndentedString(null)).append("\n");
    sb.append("    surcharge: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Returns "null" whatever it is given, so every toString line above shows null even if a real
   * value were passed.
   */
  public final java.lang.String toIndentedString(java.lang.Object o) {
    return "null";
  }

}
