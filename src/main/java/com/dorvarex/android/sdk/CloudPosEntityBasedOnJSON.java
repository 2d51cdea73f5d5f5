/*
 * A JSONObject subclass whose entities keep their raw JSON and expose values through dotted,
 * bracket-indexed paths. getJsonElement walks the tree for a path, and the getPropertyAs family
 * turns the found value into a requested type or a default. setProperty resolves a parent path and
 * writes into it. toJson rebuilds the org.json tree as maps and lists for Gson, and the static
 * fromJson and fromXml methods create instances from files or XML.
 */
package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.util.Amount;
import com.dorvarex.android.sdk.util.AmountJsonAdapter;
import com.dorvarex.android.sdk.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for CloudPos entities backed by raw JSON, with property access by path
 */

public class CloudPosEntityBasedOnJSON extends JSONObject {
    /**
     * Parses source as JSON; fromXml needs subclasses to keep a public String constructor like
     * this one.
     */
    public CloudPosEntityBasedOnJSON(String source) throws JSONException {
        super(source);
    }

    /**
     * Loads into the base class; the overloads taking clazz pass another type to FileUtils.
     */
    public static CloudPosEntityBasedOnJSON fromJson(int jsonResource) {
        return fromJson(jsonResource, CloudPosEntityBasedOnJSON.class);
    }

    public static CloudPosEntityBasedOnJSON fromJson(String fileName) {
        return fromJson(fileName, CloudPosEntityBasedOnJSON.class);
    }


    /**
     * Given a json corresponding to the class type given, return it as an instance of that class.
     * This function is used to initialize a config from a config file (terminal, profile, etc).
     */
    public static <T extends CloudPosEntityBasedOnJSON> T fromJson(int jsonResource, Class<T> clazz) {
        return (T) FileUtils.deserializeFromFile(jsonResource, clazz);
    }

    public static <T extends CloudPosEntityBasedOnJSON> T fromJson(String fileName, Class<T> clazz) {
        return fromJson(fileName, clazz, false);
    }

    public static <T extends CloudPosEntityBasedOnJSON> T fromJson(String fileName, Class<T> clazz, boolean decrypt) {
        return (T) FileUtils.deserializeFromFile(fileName, clazz, decrypt);
    }

    /**
     * Same conversion as CloudPosEntity.fromXml: a matching JSONObject (or null) is returned
     * directly, and other classes are built through their public String constructor.
     */
    public static <T extends JSONObject> T fromXml(String xml, Class<T> clazz) {

        XmlToJson.Builder builder = new XmlToJson.Builder(xml);
        XmlToJson xmlToJson = builder.build();
        JSONObject json = xmlToJson.toJson();
        if (json == null || clazz.isInstance(json)) {
            return (T) json;
        }
        try {
            return clazz.getConstructor(String.class).newInstance(json.toString());
        } catch (Exception ex) {
            throw new JsonParseException(ex);
        }
    }

    /**
     * Resolves a path in this JSON: periods separate properties, and array indices
     * use a bracketed index literal "path[index]"
     *
     * @param property the path to resolve
     * @return the Object represented by the json path, or null if it can't be resolved
     */
    public Object getJsonElement(String property) {
        // Example: "items[1].name" splits into "items", "1", "" and "name"; the empty piece
        // between "]" and "." is skipped below.
        String[] elements = property.split("\\.|\\[|\\]");

        Object jsonObj = this;

        try {
            //params serialized to JSON should be formed like nested JSONObjects for path navigation
            for (int i = 0; i < elements.length; i++) {
                String element = elements[i].trim();

                if (element.isEmpty())
                    continue;

                if (jsonObj == null)
                    return null;

                // A JSON null partway through the path ends the walk with JSONObject.NULL rather
                // than null.
                if (jsonObj == JSONObject.NULL)
                    return JSONObject.NULL;

                if (jsonObj instanceof JSONObject) {
                    jsonObj = ((JSONObject) jsonObj).get(element);
                } else if (jsonObj instanceof JSONArray) {
                    // Inside an array the piece must be a number; a non-numeric piece or an index
                    // out of range throws, and the method returns null, as it does for a missing
                    // key.
                    int index = Integer.parseInt(elements[i]);
                    jsonObj = ((JSONArray) jsonObj).get(index);
                }
            }
        } catch (Exception ex) {
            return null;
        }

        return jsonObj;
    }

    public <T> T getPropertyAs(String propertyPath, T defaultValue, Class<T> clazz) {
        return getPropertyAs(propertyPath, defaultValue, clazz, null);
    }

    /**
     * Missing and JSON-null values both return defaultValue. For String, Boolean, JSONObject and
     * JSONArray, the stored value is returned with an unchecked cast and no conversion.
     */
    public <T> T getPropertyAs(String propertyPath, T defaultValue, Class<T> clazz, Object adapter) {
        Object resultObject = getJsonElement(propertyPath);

        if (resultObject == null || resultObject == JSONObject.NULL) {
            return defaultValue;
        }

        // supporting basic Gson data types
        if (clazz == String.class) {
            return (T) resultObject;
        }

        if (clazz == Boolean.class) {
            return (T) resultObject;
        }

        if (clazz == JSONObject.class) {
            return (T) resultObject;
        }

        if (clazz == JSONArray.class) {
            return (T) resultObject;
        }

        // The Gson JsonObject type and types given an adapter are re-parsed through Gson; for
        // other classes the raw value is returned.
        if (clazz == JsonObject.class || adapter != null) {
            // deserialize using Gson
            GsonBuilder builder = new GsonBuilder();
            if (adapter != null) {
                builder.registerTypeAdapter(clazz, adapter);
            }
            Gson gson = builder.create();
            // With an adapter, a string value is quoted so Gson sees a JSON string; for example,
            // text 12.50 becomes "\"12.50\"". Numbers and objects are passed as their toString()
            // text.
            String json = adapter != null && resultObject instanceof String
                    ? JSONObject.quote((String) resultObject) : resultObject.toString();
            resultObject = gson.fromJson(json, clazz);
        }

        return (T) resultObject;
    }

    public Amount getPropertyAsAmount(String propertyPath) {
        return getPropertyAsAmount(propertyPath, null);
    }

    public Amount getPropertyAsAmount(String propertyPath, Amount defaultValue) {
        return getPropertyAs(propertyPath, defaultValue, Amount.class, new AmountJsonAdapter());
    }

    public Boolean getPropertyAsBoolean(String propertyPath) {
        return getPropertyAsBoolean(propertyPath, null);
    }

    public Boolean getPropertyAsBoolean(String propertyPath, Boolean defaultValue) {
        return getPropertyAs(propertyPath, defaultValue, Boolean.class);
    }

    public String getPropertyAsString(String propertyPath) {
        return getPropertyAsString(propertyPath, null);
    }

    public String getPropertyAsString(String propertyPath, String defaultValue) {
        return getPropertyAs(propertyPath, defaultValue, String.class);
    }

    /**
     * The flag lives in a sibling property with an "Editable" suffix, e.g. "tip" checks
     * "tipEditable"; a missing flag counts as editable.
     */
    public boolean isPropertyEditable(String propertyPath) {
        if (!propertyPath.endsWith("Editable"))
            propertyPath += "Editable";

        return getPropertyAsBoolean(propertyPath, true);
    }

    /**
     * Example: "a.b" resolves "a." to the object a and puts "b"; "a[1]" resolves "a[" to the array
     * a and sets index 1; a single name writes on this object. A parent that does not resolve to
     * an object or array ends in a RuntimeException.
     */
    public void setProperty(String propertyPath, Object value) {
        String[] elements = propertyPath.split("\\.|\\[|\\]");

        String propertyName = elements[elements.length - 1];

        Object jsonObj = this;
        if (elements.length > 1) {
            // Strips the last piece to find the parent, e.g. "a.b" resolves "a." and "a[1]"
            // resolves "a["; the parent must already exist.
            jsonObj = getJsonElement(propertyPath.substring(0, propertyPath.lastIndexOf(propertyName)));
        }

        try {
            if (jsonObj instanceof JSONObject) {
                ((JSONObject) jsonObj).put(propertyName, value);
            } else if (jsonObj instanceof JSONArray) {
                int index = Integer.parseInt(propertyName);
                ((JSONArray) jsonObj).put(index, value);
            } else {
                throw new ShouldntHappenException();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Serialize into Json string.
     */
    public String toJson() {
        // serializeNulls keeps keys whose value was JSONObject.NULL, which toGsonValue turns into
        // null.
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(Amount.class, new AmountJsonAdapter());
        gsonB.serializeNulls();
        Gson gson = gsonB.create();
        return gson.toJson(toGsonValue(this));
    }

    /**
     * Recursively copies the org.json tree into LinkedHashMaps and ArrayLists, so Gson serializes
     * the content rather than JSONObject's own fields; keys keep the order JSONObject.keys()
     * returns.
     */
    private static Object toGsonValue(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toGsonValue(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toGsonValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Builds the XML straight from this object's JSON tree; any failure is rethrown as a
     * JsonParseException.
     */
    public String toXml() {

        // Json to Xml
        try {
            JsonToXml jsonToXml = new JsonToXml.Builder(this).build();
            return jsonToXml.toString();
        } catch (Exception ex) {
            throw new JsonParseException(ex);
        }

    }

}
