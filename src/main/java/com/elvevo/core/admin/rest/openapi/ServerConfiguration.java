package com.elvevo.core.admin.rest.openapi;

/**
 * Representing a Server configuration.
 */
public class ServerConfiguration {
}
