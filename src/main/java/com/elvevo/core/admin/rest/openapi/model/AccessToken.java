/*
 * Holds the token returned by the authenticate call in its public token field, but equals,
 * hashCode and toString never read that field. Every AccessToken equals every other, hashCode is
 * the same for all instances, and toString lists nine property names each shown as "null". This
 * happens because toIndentedString returns "null" for any argument. onDate does nothing.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

/**
 * Access Token
 */
public class AccessToken implements ModelInterface {


  @Override
  public final void onDate(Date paramDate) {}

  /**
   * This model keeps no values, so every property renders as "null".
   */
  public final String toIndentedString(Object o) {
    return "null";
  }

  /**
   * The bearer token the gateway issued; ApiClient sends it with the following calls.
   */
  public String token;

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AccessToken accessToken = (AccessToken) o;
    // Each clause compares null with null and is true, so two AccessToken objects are equal
    // whatever their tokens hold; only the class check above can return false.
    return Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null) &&
        Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    // A hash of nine nulls, identical for every instance, so sets and maps treat all tokens as one
    // key.
    return Objects.hash(null, null, null, null, null, null, null, null, null);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccessToken {\n");
    // Every property is passed as null, so the output never shows a real token value.
    sb.append("    audience: ").append(toIndentedString(null)).append("\n");
    sb.append("    boundTo: ").append(toIndentedString(null)).append("\n");
    sb.append("    tokenType: ").append(toIndentedString(null)).append("\n");
    sb.append("    token: ").append(toIndentedString(null)).append("\n");
    sb.append("    expiresIn: ").append(toIndentedString(null)).append("\n");
    sb.append("    enableReceipts: ").append(toIndentedString(null)).append("\n");
    sb.append("    enableHypermedia: ").append(toIndentedString(null)).append("\n");
    sb.append("    roles: ").append(toIndentedString(null)).append("\n");
    sb.append("    allowedTerminals: ").append(toIndentedString(null)).append("\n");
    sb.append("}");
    return sb.toString();
  }




}
