/*
 * An immutable pair of name and value strings, both fixed at construction.
 */
package com.elvevo.core;

public class CoreCustomField
{
    public final String name;
    public final String value;

    public CoreCustomField(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
