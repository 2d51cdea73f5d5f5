package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * A payment as returned by the gateway.
 */
public class Payment implements ModelInterface {
    /**
     * Declares no fields, so the date hook has nothing to do.
     */
    @Override
    public void onDate(Date date) {}
}
