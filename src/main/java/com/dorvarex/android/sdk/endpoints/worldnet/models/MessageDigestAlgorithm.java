/*
 * Names the digest algorithms a Hash can carry and converts them to and from their constant names.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public enum MessageDigestAlgorithm {
    SHA_256,
    SHA_384,
    SHA_512,;

    /**
     * valueOf needs the exact constant name, such as "SHA_256"; any other text throws
     * IllegalArgumentException.
     */
    public static MessageDigestAlgorithm fromValue(String value) {
        return valueOf(value);
    }

    public String value() {
        return name();
    }

}
