/*
 * Holds no state: every instance equals every other SummaryTotals, hashCode is fixed, and toString
 * prints amount and txnCount as literal null text, while onDate is an empty ModelInterface hook.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;
import java.util.Objects;

public class SummaryTotals implements ModelInterface {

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
    SummaryTotals summaryTotals = (SummaryTotals) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Two null elements hash to 31 * 31 = 961 for every instance.
    return Objects.hash(null, null);
  }

  @Override
  public final java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SummaryTotals {\n");
    sb.append("    amount: null").append("\n");
    sb.append("    txnCount: null").append("\n");
    sb.append("}");
    return sb.toString();
  }


}
