package com.dorvarex.android.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**Copies an object graph by serializing and reading it back*/
public class DeepCopy {
    /**@return the copy, or null when the object cannot be serialized*/
    public static Object copy(Serializable original) {
        // Every object in the graph must be Serializable; otherwise writeObject throws and null is
        // returned.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(original);
            out.flush();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
