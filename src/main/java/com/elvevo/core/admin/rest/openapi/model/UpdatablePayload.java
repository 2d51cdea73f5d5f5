package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * Updatable card data; source is the discriminator.
 */
public class UpdatablePayload implements ModelInterface {
    /**
     * Read by the selector, where CARD gives CardDetails.
     */
    public String source;

    @Override
    public void onDate(Date date) {}
}
