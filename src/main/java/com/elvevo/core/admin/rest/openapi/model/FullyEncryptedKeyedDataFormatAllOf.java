/*
 * Declares a model with no instance fields that prints FullyEncryptedKeyedDataFormat's three
 * property labels, each as null. equals holds for any two instances of the class, and hashCode is
 * constant.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class FullyEncryptedKeyedDataFormatAllOf implements ModelInterface {

  @Override
  public final void onDate(Date date) {}

  public final String toIndentedString(Object o) {
    // Returns the text null for any argument.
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
    FullyEncryptedKeyedDataFormatAllOf formatAllOf = (FullyEncryptedKeyedDataFormatAllOf) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Three nulls hash to 31^3 = 29791 for every instance, matching equals.
    return Objects.hash(null, null, null);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FullyEncryptedKeyedDataFormatAllOf {\n");
    sb.append("    device: ").append(toIndentedString(null)).append("\n");
    sb.append("    encryptedData: ").append(toIndentedString(null)).append("\n");
    sb.append("    firstDigitOfPan: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
