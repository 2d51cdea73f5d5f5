/*
 * A CoreSetting subtype that adds no fields or methods of its own.
 */
package com.elvevo.core;

public class CoreTax extends CoreSetting
{
}
