/*
 * Postal address model with public fields line1, postalCode, city, state and country, each with a
 * plain getter and setter. equals and hashCode use those five fields plus a fixed null slot where
 * line2 sits, and toString always prints line2 as "null". toIndentedString pushes the later lines
 * of a value in by four spaces to fit the block layout.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * Postal Address.
 */
public class Address implements ModelInterface {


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
    // Example: "a\nb" becomes "a\n    b", so a multi-line value stays inside the braces.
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
    Address address = (Address) o;
    // Objects.equals treats two nulls as equal, so two addresses with all fields unset are equal;
    // the null-null clause is always true.
    return Objects.equals(this.line1, address.line1) &&
        Objects.equals(null, null) &&
        Objects.equals(this.postalCode, address.postalCode) &&
        Objects.equals(this.city, address.city) &&
        Objects.equals(this.state, address.state) &&
        Objects.equals(this.country, address.country);
  }

  @Override
  public final int hashCode() {
    // The null slot sits in the same place for every instance, so only the five stored fields make
    // hashes differ.
    return Objects.hash(line1, null, postalCode, city, state, country);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Address {\n");
    sb.append("    line1: ").append(toIndentedString(line1)).append("\n");
    // There is no line2 field, so this line is always "null".
    sb.append("    line2: ").append(toIndentedString(null)).append("\n");
    sb.append("    postalCode: ").append(toIndentedString(postalCode)).append("\n");
    sb.append("    city: ").append(toIndentedString(city)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("}");
    return sb.toString();
  } /**
  * Postal code (Zipcode).
  */
  public String postalCode;


  /**
  * Name of the city.
  */
  public String city;

  public String state;

  public String country;

  public String line1;

  /**
   * Setters assign without any checks, so null clears a field and blank strings are kept as given.
   */
  public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
  public void setCity(String city) { this.city = city; }
  public void setState(String state) { this.state = state; }
  public void setCountry(String country) { this.country = country; }
  public void setLine1(String line1) { this.line1 = line1; }
  public String getLine1() { return line1; }
  public String getPostalCode() { return postalCode; }
  public String getCity() { return city; }
  public String getState() { return state; }
  public String getCountry() { return country; }
}
