/*
 * Wraps one Tip; getTip returns the field as is, so it is null when never set.
 */
package com.elvevo.core.admin.rest.openapi.model;

import com.elvevo.core.admin.rest.ModelInterface;

import java.util.Date;

/**
 * A tip configured on a terminal.
 */
public class TerminalTip implements ModelInterface {
    public Tip tip;

    @Override
    public void onDate(Date date) {}

    public Tip getTip() { return tip; }
}
