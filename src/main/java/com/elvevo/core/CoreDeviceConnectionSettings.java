/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.elvevo.core;

public class CoreDeviceConnectionSettings
{
}
