/*
 * Declares a package-private checked exception with no members of its own.
 */
package com.elvevo.core.admin.rest;

class AdminException extends Exception {
}
