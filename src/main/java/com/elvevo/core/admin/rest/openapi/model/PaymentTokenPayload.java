package com.elvevo.core.admin.rest.openapi.model;

/**
 * Payment token payload.
 */
public class PaymentTokenPayload extends Payload {
}
