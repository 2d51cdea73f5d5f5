/*
 * Filter holding a single batch id string, null until it is set.
 */
package com.elvevo.core;

public class CoreClosedBatchTransactionsFilter
{
    public String batchId;
}
