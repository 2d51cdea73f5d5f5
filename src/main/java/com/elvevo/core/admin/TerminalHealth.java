package com.elvevo.core.admin;

/**
 * Holder for terminal health monitoring helpers
 */
public class TerminalHealth {

	/**
	 * Has no members, so it performs no checks.
	 */
	public static class TerminalHealthChecker {

	}

}
