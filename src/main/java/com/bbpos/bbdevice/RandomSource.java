/*
 * Holds one shared SecureRandom that SecureBuffer uses to overwrite bytes.
 */
package com.bbpos.bbdevice;

import java.security.SecureRandom;

class RandomSource
{
	public static final SecureRandom random = new SecureRandom();
}
