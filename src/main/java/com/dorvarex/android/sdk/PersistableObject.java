/*
 * Adds file-backed loading and saving to SerializableObject; subclasses define save(), while the
 * file helpers pass straight to the XML serializer.
 */
package com.dorvarex.android.sdk;

public abstract class PersistableObject extends SerializableObject {

    public static <T extends PersistableObject> T loadFromFile(Class<T> objectClass, String filename) {
        return SerializableObject.deserializeFromFile(objectClass, filename);
    }

    public abstract boolean save();

    public boolean saveToFile(String filename) {
        return serializeToFile(filename);
    }
}
