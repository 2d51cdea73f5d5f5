package com.dorvarex.android.sdk.util;

import java.util.HashMap;

/**
 * A type read by PostProcessingTypeAdapterFactory: it is handed the JSON properties that match
 * none of its fields, then told that reading is done.
 */
public interface IPostProcessingTypeAdapter {
    void acceptUnknownProperties(HashMap<String, Object> properties);

    /**
     * Called after acceptUnknownProperties, once the object has been read.
     */
    void postProcessDeserialization();
}
