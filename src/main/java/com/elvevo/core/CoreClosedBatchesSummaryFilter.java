/*
 * Filter holding only a terminal id string, null until it is set.
 */
package com.elvevo.core;

public class CoreClosedBatchesSummaryFilter
{
    public String terminalId;
}
