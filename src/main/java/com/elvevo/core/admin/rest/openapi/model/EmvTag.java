/*
 * Pairs a hex string with a value string as one tag entry. Both fields together drive equals,
 * hashCode and the printed form.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = 
            "List of tags returned for EMV transactions."
         
)
public class EmvTag implements ModelInterface {

  public String hex;

  public String value;

  @Override
  public final void onDate(Date date) {}

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EmvTag emvTag = (EmvTag) o;
    // Both fields take part, and two nulls compare equal, so two freshly built tags are equal.
    return Objects.equals(hex, emvTag.hex) &&
        Objects.equals(value, emvTag.value);
  }

  @Override
  public final int hashCode() {
    // Uses the same two fields as equals, so equal tags produce equal hash codes.
    return Objects.hash(hex, value);
  }

  @Override
  public final String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EmvTag {\n");
    
    sb.append("    hex: ").append(toIndentedString(hex)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces so multi-line values stay under their label. A
    // null argument prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }

  public void setHex(String hex) { this.hex = hex; }
  public void setValue(String value) { this.value = value; }
}
