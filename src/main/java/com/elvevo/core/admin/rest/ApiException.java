package com.elvevo.core.admin.rest;

/**
 * Public checked exception that adds no state or constructors beyond Exception.
 */
public class ApiException extends Exception {
}
