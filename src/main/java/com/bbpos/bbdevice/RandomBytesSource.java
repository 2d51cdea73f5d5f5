/*
 * Holds one SecureRandom, created when the class loads and shared through a static field with
 * RandomBytes.fillRandom.
 */
package com.bbpos.bbdevice;

import java.security.SecureRandom;

class RandomBytesSource {
    public static final SecureRandom random = new SecureRandom();

    RandomBytesSource() {
    }

}
