/*
 * Model with no fields of its own; onDate ignores its date.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * A page of listed transactions.
 */
public class TransactionPaginatedResult implements ModelInterface {
    @Override
    public void onDate(Date date) {}
}
