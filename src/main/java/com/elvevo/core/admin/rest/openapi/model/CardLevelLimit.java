/*
 * Card-level limit model that holds no field values: it ignores dates, equals any other instance
 * of exactly the same class, hashes to a constant and prints fixed null placeholders for card and
 * limits.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import io.swagger.annotations.ApiModel;

import java.util.Date;
import java.util.Objects;

/**
 * List of card-level volume limits.
 */
@ApiModel(description = "List of card-level volume limits.")
public class CardLevelLimit implements ModelInterface {
    @Override
    public final void onDate(final Date date) {
        //No date so do nothing.
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CardLevelLimit cardLevelLimit = (CardLevelLimit) o;
        return true;
    }

    @Override
    public final int hashCode() {
        // Objects.hash over two nulls is 31*(31*1+0)+0 = 961, so every instance hashes to 961,
        // which matches the class-only equals.
        return Objects.hash(null, null);

    }

    @Override
    public final String toString() {
        return "class CardLevelLimit {\n    card: null\n    limits: null\n}";
    }

}
