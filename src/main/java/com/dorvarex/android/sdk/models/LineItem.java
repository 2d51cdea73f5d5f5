/*
 * Base of every line item; holds a public name that is null after the no-argument constructor.
 */
package com.dorvarex.android.sdk.models;

import java.io.Serializable;

/**A named line of a transaction*/
public class LineItem implements Serializable {
    public String name;

    public LineItem() {
    }

    public LineItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
