package com.elvevo.core.admin.rest.openapi.model;

/**
 * Card-present payment request.
 */
public class PosPaymentRequest extends PaymentRequest {
}
