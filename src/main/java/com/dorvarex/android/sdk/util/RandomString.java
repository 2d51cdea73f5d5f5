/*
 * Produces random strings in two ways. nextString fills a fixed-length buffer with characters
 * drawn by java.util.Random from the 36 symbols 0-9 and a-z. generate turns 130 bits from a lazily
 * created, shared SecureRandom into a base-32 string.
 */
package com.dorvarex.android.sdk.util;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class RandomString {

        private final Random random = new Random();

        private final char[] buf;

        private static SecureRandom secureRandom;

        public RandomString(int length) {
            if (length < 1) {
                throw new IllegalArgumentException("length < 1: " + length);
            }
            buf = new char[length];
        }

        public static String generate() {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }

            // 130 bits in base 32 give at most 26 characters, and leading zero digits are not
            // written, so a result can be shorter.
            return new BigInteger(130, secureRandom).toString(32);
        }

        public String nextString() {
            for (int idx = 0; idx < buf.length; ++idx)
                buf[idx] = symbols[random.nextInt(symbols.length)];
            return new String(buf);
        }

        private static final char[] symbols;

        static {
            StringBuilder tmp = new StringBuilder();
            for (char ch = '0'; ch <= '9'; ++ch)
                tmp.append(ch);
            for (char ch = 'a'; ch <= 'z'; ++ch) {
                tmp.append(ch);
            }
            symbols = tmp.toString().toCharArray();
        }
    }
