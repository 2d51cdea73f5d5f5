/*
 * Supplies comparators for sorting line items. Names are compared with case-sensitive String
 * ordering, so "Zinc" sorts before "apple", and surcharge items are compared by rate, with each
 * rate converted through Amount to BigDecimal so that the numeric value decides the order.
 */
package com.dorvarex.android.sdk.util;

import com.dorvarex.android.sdk.models.LineItem;
import com.dorvarex.android.sdk.models.SurchargeLineItem;

import java.math.BigDecimal;
import java.util.Comparator;

public class LineItemSorter {

    public static <T extends LineItem>Comparator<T> sortByName() {

        return new Comparator<T>() {

            @Override
            public int compare(T o1, T o2) {
                return o1.name.compareTo(o2.name);
            }
        };
    }

    public static <T extends SurchargeLineItem>Comparator<T> sortByRate() {

        return new Comparator<T>() {

            @Override
            public int compare(T o1, T o2) {
                Amount r1 = new Amount(o1.rate);
                Amount r2 = new Amount(o2.rate);

                return r1.convertTo(BigDecimal.class).compareTo(r2.convertTo(BigDecimal.class));
            }
        };
    }

}
