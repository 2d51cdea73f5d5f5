/*
 * Shipping-address model that carries no state: every instance equals every other of the same
 * class, hashes to one constant and prints seven labelled lines that each read null, and onDate
 * does nothing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * The shipping address.
 */

public class ShippingAddress  implements ModelInterface{

  @Override
  public final boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class comparison excludes subclasses, so equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShippingAddress shippingAddress = (ShippingAddress) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Seven null arguments hash to 31 to the seventh power wrapped into an int, the same for every
    // instance, which keeps hashCode consistent with equals.
    return Objects.hash(null, null, null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShippingAddress {\n");
    
    // Name, the address lines, postal code, city, state and country all print null, whatever is
    // passed in.
    sb.append("    name: ").append(toIndentedString(null)).append("\n");
    sb.append("    line1: ").append(toIndentedString(null)).append("\n");
    sb.append("    line2: ").append(toIndentedString(null)).append("\n");
    sb.append("    postalCode: ").append(toIndentedString(null)).append("\n");
    sb.append("    city: ").append(toIndentedString(null)).append("\n");
    sb.append("    state: ").append(toIndentedString(null)).append("\n");
    sb.append("    country: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Renders a property value; this model keeps no property values, so the result is always "null".
   */
  public final String toIndentedString(java.lang.Object o) {
    return "null";
  }

  @Override
  public final void onDate(Date date) {
    
  }

}
