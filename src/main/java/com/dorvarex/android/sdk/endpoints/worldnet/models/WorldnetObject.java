/*
 * Base for gateway models, building a colon-separated hash string from their fields. Subclasses
 * call the append helpers in a fixed order inside calcHash, and nested models contribute their own
 * calcHash text. The base calcHash returns the accumulated string, or an empty one if nothing was
 * appended.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Abstraction of reusable code for all Worldnet entities.
 */
public abstract class WorldnetObject {

    protected transient StringBuilder hashString;

    public <T extends WorldnetObject> void appendArrayToHash(ArrayList<T> array) {
        for (T object : array) {
            appendObjectToHash(object);
        }
    }

    public void appendBooleanToHash(Boolean bool) {
        if (bool != null) {
            appendStringToHash(bool ? "true" : "false");
        }
    }

    public void appendIntegerToHash(Integer num) {
        if (num != null) {
            appendStringToHash(num.toString());
        }
    }

    /**
     * Scales by ten to the exponent and truncates, so 12.345 with exponent 2 gives 1234.
     */
    public void appendNumberToHash(BigDecimal num, int exponent) {
        appendStringToHash(num.multiply(BigDecimal.TEN.pow(exponent)).toBigInteger().toString());
    }

    /**
     * Enums add their toString and WorldnetObject values add their calcHash text; objects of any
     * other type add nothing.
     */
    public void appendObjectToHash(Object object) {
        if (null == object) {
            return;
        }

        if (object.getClass().isEnum()) {
            appendStringToHash(object.toString());
            return;
        }

        if (object instanceof WorldnetObject) {
            appendStringToHash(((WorldnetObject) object).calcHash());
        }
    }

    public void appendStringToHash(String str) {
        if (str == null || str.isEmpty()) {
            return;
        }

        // The first value starts the builder with no separator and later ones get a colon first,
        // so "a" then "b" yields "a:b".
        if (hashString == null) {
            hashString = new StringBuilder(str);
        } else {
            hashString.append(":").append(str);
        }
    }

    public String calcHash() {
        return (hashString != null) ? hashString.toString() : "";
    }
}
