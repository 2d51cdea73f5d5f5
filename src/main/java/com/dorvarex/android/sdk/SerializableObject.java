/*
 * Converts objects to and from XML with Simple XML's Persister, using strings, app-private files,
 * raw resources or streams. Parse and write errors are printed and returned as null or false
 * rather than thrown. The file and resource methods use SDKManager's context and resources, so
 * SDKManager.initialize must run first.
 */
package com.dorvarex.android.sdk;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SerializableObject {

    /**
     * Generic deserialization method for SerializableObject type
     *
     * @param c   Class type for the object.
     * @param xml The XML string representation of the object.
     * @return The new object instance, or null on failure.
     */
    public static <T extends SerializableObject> T deserialize(Class<T> c, String xml) {
        Serializer serializer = new Persister();
        StringReader reader = new StringReader(xml);
        try {
            // Any read or mapping exception falls through to return null.
            return serializer.read(c, reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends SerializableObject> T deserializeFromFile(Class<T> object, String fileName) {
        try {
            // Only a missing file is handled here, giving null; parse errors are handled by the
            // stream overload.
            return deserializeFromFile(object, SDKManager.getAppContext().openFileInput(fileName));

        } catch (FileNotFoundException ignore) {
        }
        return null;
    }

    public void copyFieldsFrom(SerializableObject other) {
        try {
            Class thisClass = this.getClass();
            Class oClass = other.getClass();
            // getFields yields only public fields, inherited ones included.
            for (Field field : thisClass.getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    // If the other class has no public field of this name, getField throws, and
                    // the catch stops the loop; fields copied before that point stay set.
                    Field oField = oClass.getField(field.getName());
                    if (oField != null) {
                        Object value = oField.get(other);
                        // A null value never overwrites: if other.name is null, this.name keeps
                        // its value.
                        if (value != null) {
                            field.set(this, value);
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            Logger.logError("copyFields Failed", "Failed");
        }
    }

    public String serialize() {
        Serializer serializer = new Persister();
        Writer writer = new StringWriter();
        try {
            serializer.write(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null rather than partial XML when writing fails.
            return null;
        }
        return writer.toString();
    }

    public boolean serializeToFile(String fileName) {
        try {
            Persister serializer = new Persister();
            // MODE_PRIVATE replaces any existing file of the same name.
            serializer.write(this, SDKManager.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static <T extends SerializableObject> T deserializeFromFile(Class<T> object, int resource) {
        return deserializeFromFile(object, SDKManager.getAppResources().openRawResource(resource));
    }
    public static <T extends SerializableObject> T deserializeFromFile(Class<T> object, InputStream in) {
        Persister serializer = new Persister();
        T ret = null;
        try {
            // ret stays null if the read fails.
            ret = serializer.read(object, in);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return ret;
    }
}
