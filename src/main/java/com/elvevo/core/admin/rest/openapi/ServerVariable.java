package com.elvevo.core.admin.rest.openapi;

/**
 * Representing a Server Variable.
 */
public class ServerVariable {
}
