package com.elvevo.core.admin.rest.openapi.model;

/**
 * Mail or telephone order refund request.
 */
public class MotoRefundRequest extends RefundRequest {
}
