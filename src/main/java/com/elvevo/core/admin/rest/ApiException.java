package com.elvevo.core.admin.rest;

/**
 * Public checked exception whose message is the server's error body.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
