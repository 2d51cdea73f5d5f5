package com.elvevo.core;

/**
 * An empty class that declares no fields or methods of its own.
 */
public class CoreTransactionSummary
{
}
