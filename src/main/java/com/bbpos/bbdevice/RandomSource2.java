package com.bbpos.bbdevice;

import java.security.SecureRandom;

/**
 * Shared SecureRandom instance.
 */
class RandomSource2 {
    public static final SecureRandom random = new SecureRandom();

    RandomSource2() {
    }

}
