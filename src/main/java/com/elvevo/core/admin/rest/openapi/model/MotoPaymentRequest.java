package com.elvevo.core.admin.rest.openapi.model;

/**
 * Mail or telephone order payment request.
 */
public class MotoPaymentRequest extends PaymentRequest {
}
