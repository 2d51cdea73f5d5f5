/*
 * Lets Gson store a value declared as an interface or base type together with its concrete class.
 * serialize writes a wrapper whose CLASS_META_KEY member holds the runtime class name and whose
 * data member holds the value as serialized by the context. deserialize reads both members back,
 * checks that the named class fits the declared type, and hands the data to the context for that
 * class.
 */
package com.dorvarex.android.sdk.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class InterfaceTypeAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    private static final String CLASS_META_KEY = "CLASS_META_KEY";
    private static final String DATA = "data";

    /**
     * Looks up a required wrapper member, so a missing member becomes a JsonParseException rather
     * than a null passed further on.
     */
    private JsonElement get(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null) {
            throw new JsonParseException("no '" + key + "' member found in what was expected to be an interface wrapper");
        }
        return element;
    }

    private Type typeForName(JsonElement typeElem) {
        try {
            // Loads the class with this adapter's class loader without running its static
            // initializers, and rethrows an unknown name as JsonParseException.
            return Class.forName(typeElem.getAsString(), false, InterfaceTypeAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }

    /**
     * Reduces the declared type to a class for the assignability check: List<Foo> gives List, and
     * any other kind of Type gives Object, which accepts every class.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) type).getRawType();
            if (raw instanceof Class) {
                return (Class<?>) raw;
            }
        }
        return Object.class;
    }

    public T deserialize(JsonElement elem, Type interfaceType, JsonDeserializationContext ctx) throws JsonParseException {
        JsonObject wrapper = (JsonObject) elem;
        JsonElement typeName = get(wrapper, CLASS_META_KEY);

        Type concreteType = typeForName(typeName);
        if (!rawClass(interfaceType).isAssignableFrom((Class<?>) concreteType)) {
            throw new JsonParseException("type '" + typeName.getAsString() + "' is not assignable to " + interfaceType);
        }

        return (T) ctx.deserialize(get(wrapper, DATA), concreteType);
    }

    public JsonElement serialize(T type, Type interfaceType, JsonSerializationContext ctx) {
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty(CLASS_META_KEY, type.getClass().getName());

        //Serialize to empty object rather than null
        JsonElement jsonElement = ctx.serialize(type);
        if (jsonElement instanceof com.google.gson.JsonNull) {
            JsonElement blankObject = new com.google.gson.JsonObject();
            wrapper.add(DATA, blankObject);
        }
        else{
            wrapper.add(DATA, jsonElement);
        }

        return wrapper;
    }

}
