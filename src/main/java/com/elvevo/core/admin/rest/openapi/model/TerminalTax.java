/*
 * Wraps one Tax; getTax returns the field as is, so it is null when never set.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * A tax configured on a terminal.
 */
public class TerminalTax implements ModelInterface {
    public Tax tax;

    @Override
    public void onDate(Date date) {}

    public Tax getTax() { return tax; }
}
