/*
 * Model with no fields of its own; onDate ignores the date passed to it.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * A DCC rate offer.
 */
public class DccRate implements ModelInterface {
    @Override
    public void onDate(Date date) {}
}
