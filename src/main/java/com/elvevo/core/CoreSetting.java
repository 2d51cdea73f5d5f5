/*
 * An empty base class, extended in this package by CoreTax and CoreTip.
 */
package com.elvevo.core;

public class CoreSetting
{
}
