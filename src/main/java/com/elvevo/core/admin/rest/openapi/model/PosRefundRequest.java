package com.elvevo.core.admin.rest.openapi.model;

/**
 * Card-present refund request.
 */
public class PosRefundRequest extends RefundRequest {
}
