/*
 * Wraps one dataFormat string. Construction replaces the declared default with the runtime class's
 * simple name. Equality and hashing depend only on that string and the exact class.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * The card details which can be sent in these two different formats: &#x60;ENCRYPTED&#x60; (Default, if not specified) and &#x60;PLAIN_TEXT&#x60;
 */
@ApiModel(description = "The card details which can be sent in these two different formats: `ENCRYPTED` (Default, if not specified) and `PLAIN_TEXT`")


public class MagStripeDataFormat implements ModelInterface{

  /**
   * The initializer runs before the constructor, so this default never survives construction.
   */
  public String dataFormat = "ENCRYPTED";

  public MagStripeDataFormat() {
    // A plain instance holds "MagStripeDataFormat", and a subclass instance holds its own simple
    // name.
    this.dataFormat = this.getClass().getSimpleName();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MagStripeDataFormat magStripeDataFormat = (MagStripeDataFormat) o;
    // Because of the getClass check, instances of different subclasses are never equal, even when
    // their strings match.
    return Objects.equals(this.dataFormat, magStripeDataFormat.dataFormat);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dataFormat);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MagStripeDataFormat {\n");
    sb.append("    dataFormat: ").append(toIndentedString(dataFormat)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public final void onDate(Date d) {
  }
}
