/*
 * Holds a single tag value string in a public field, null until set.
 */
package com.elvevo.core;

public class CoreEmvTag
{
    public String tagValue;
}
