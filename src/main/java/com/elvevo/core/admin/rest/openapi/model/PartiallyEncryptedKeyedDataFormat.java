package com.elvevo.core.admin.rest.openapi.model;

/**
 * Keyed card data with the PAN encrypted.
 */
public class PartiallyEncryptedKeyedDataFormat extends KeyedDataFormat {
}
