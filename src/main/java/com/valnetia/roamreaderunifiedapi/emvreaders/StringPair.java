/*
 * Immutable string key/value pair whose constructor rejects a null key with
 * IllegalArgumentException but accepts a null value.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

final class StringPair {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        if (key == null)
            throw new IllegalArgumentException();

        this.key = key;
        this.value = value;
    }
}
