/*
 * An empty class that declares no fields or methods of its own.
 */
package com.elvevo.core;

public class CoreLoyaltyConfig
{
}
