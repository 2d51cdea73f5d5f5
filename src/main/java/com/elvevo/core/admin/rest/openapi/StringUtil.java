/*
 * Declares a public class with no fields or methods.
 */
package com.elvevo.core.admin.rest.openapi;

public class StringUtil {
}
