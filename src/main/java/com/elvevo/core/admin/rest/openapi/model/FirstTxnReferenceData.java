/*
 * Declares a reference-data model with no instance fields. equals holds for any two instances of
 * the class, hashCode is constant, and the dump is fixed text that names uniqueReference and
 * schemeReference as null.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

@ApiModel(description = 
            "When authorizing subsequent transactions, use this section to send information about the transaction that initiated the recurring sequence."
         
)
public class FirstTxnReferenceData implements ModelInterface {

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
    FirstTxnReferenceData firstTxnReferenceData = (FirstTxnReferenceData) o;
    return true;
  }

  @Override
  public final int hashCode() {
    // Two nulls hash to 31^2 = 961, the same for every instance.
    return Objects.hash(null, null);
  }

  @Override
  public final String toString()  {
    return "class FirstTxnReferenceData {\n    uniqueReference: null\n    schemeReference: null\n}";
  }

}
