package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * 3-D Secure data; serviceProvider is the discriminator.
 */
public class ThreeDSecure implements ModelInterface {
    /**
     * A plain String, so GATEWAY or THIRD_PARTY need no enum parsing.
     */
    public String serviceProvider;

    @Override
    public void onDate(Date date) {}
}
