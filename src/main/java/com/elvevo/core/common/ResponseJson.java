/*
 * Base class for JSON-serializable responses. One static Gson instance serializes each object by
 * its runtime class, and toString returns that same JSON.
 */
package com.elvevo.core.common;

import com.google.gson.Gson;

import java.io.Serializable;

public class ResponseJson implements Serializable
{
    public static final Gson gson;

    static
    {
        gson = new Gson();
    }

    public final String toJson()
    {
        // Passing getClass() rather than ResponseJson puts subclass fields in the output.
        return gson.toJson(this, getClass());
    }

    @Override
    public final String toString()
    {
        return this.toJson();
    }
}
