/*
 * Declares nothing; CoreSale's dualPricing field uses this type.
 */
package com.elvevo.core;

public class CoreDualPricing
{
}
