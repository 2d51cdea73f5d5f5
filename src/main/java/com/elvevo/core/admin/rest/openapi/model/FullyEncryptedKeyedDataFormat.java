/*
 * Extends KeyedDataFormat with an encrypted data string, an EncryptionCapableDevice and a
 * first-digit field. When built, it records its class name in the inherited dataFormat field.
 * equals, hashCode and toString each combine these three fields with the superclass's own result.
 */
package com.elvevo.core.admin.rest.openapi.model;

import java.util.Objects;

public class FullyEncryptedKeyedDataFormat extends KeyedDataFormat {

  public EncryptionCapableDevice device;
  public String encryptedData;
  public String firstDigitOfPan;

  public FullyEncryptedKeyedDataFormat() {
    // getClass() returns the runtime class, so a subclass would store its own simple name.
    dataFormat = getClass().getSimpleName();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private static String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: "p\nq" becomes "p\n    q". A null argument prints as the text null.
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
    FullyEncryptedKeyedDataFormat format = (FullyEncryptedKeyedDataFormat) o;
    // super.equals is checked last, after device, encryptedData and firstDigitOfPan all match.
    return Objects.equals(device, format.device) &&
        Objects.equals(encryptedData, format.encryptedData) &&
        Objects.equals(firstDigitOfPan, format.firstDigitOfPan) &&
        super.equals(o);
  }

  @Override
  public final int hashCode() {
    // Folds in super.hashCode() so that equal objects, which also pass super.equals, hash alike.
    return Objects.hash(device, encryptedData, firstDigitOfPan, super.hashCode());
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FullyEncryptedKeyedDataFormat {\n");
    // The superclass dump is nested first as an indented block.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    device: ").append(toIndentedString(device)).append("\n");
    sb.append("    encryptedData: ").append(toIndentedString(encryptedData)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(firstDigitOfPan)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public void setFirstDigitOfPan(String firstDigitOfPan) { this.firstDigitOfPan = firstDigitOfPan; }
  public void setEncryptedData(String encryptedData) { this.encryptedData = encryptedData; }
  public void setDevice(EncryptionCapableDevice device) { this.device = device; }
}
