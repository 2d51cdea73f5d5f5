package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * PIN block of a card payload; dataFormat is the discriminator.
 */
public class PinDetails implements ModelInterface {
    /**
     * The PIN selector reads this field; e.g. DUKPT or RAW picks the subclass.
     */
    public String dataFormat;

    @Override
    public void onDate(Date date) {}
}
