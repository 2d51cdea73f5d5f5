package com.dorvarex.android.sdk.util;

import com.dorvarex.android.sdk.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is a Gson PostProcessingTypeAdapterFactory and will look for the IPostProcessingTypeAdapter interface interface on objects being deserialized, and will pass unknown json properties
 * to the object for further processing. The !unknown properties! will be passed into the object as a map of strings: [ JSON Property Name : Property Value as a String ].
 * It will then call postProcessDeserialization on the object.
 *
 */
public class PostProcessingTypeAdapterFactory implements TypeAdapterFactory {

    private static final TypeAdapterFactory instance = new PostProcessingTypeAdapterFactory();

    private PostProcessingTypeAdapterFactory() {
    }

    public static TypeAdapterFactory get() {
        return instance;
    }

    /**
     * Adapters are made only for types that implement IPostProcessingTypeAdapter; returning null
     * lets Gson use its normal adapter.
     */
    public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {

        // Only intercede if the IPostProcessingTypeAdapter interface is in use...
        if(!IPostProcessingTypeAdapter.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        // getDelegateAdapter skips this factory, so the delegate does the plain reflective read
        // and this adapter does not call itself.
        TypeAdapter del = gson.getDelegateAdapter(this, type);
        ArrayList<String> listFieldNames = new ArrayList<String>();

        Class<?> cls = type.getRawType();

        // set a ceiling for class traversal
        while(cls.getSuperclass() != null && cls != Object.class) {
            // Cycle through the declared fields
            for(Field field : cls.getDeclaredFields()) {
                // Only add the property if it's not excluded
                if(!gson.excluder().excludeField(field, false)) {
                    // Collects each field's JSON name from its annotation or Gson's naming policy, so known keys
                    // match the JSON exactly. Fields that Gson excludes are left out, so their
                    // keys count as unknown.
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    if(serializedName != null) {
                        listFieldNames.add(serializedName.value());
                        for(String alternate : serializedName.alternate()) {
                            listFieldNames.add(alternate);
                        }
                    } else {
                        listFieldNames.add(gson.fieldNamingStrategy().translateName(field));
                    }
                }
            }
            cls = cls.getSuperclass();
        }

        // Lets pass in a reference to the delegate and the field information
        return (TypeAdapter<T>) new PostProcessingTypeAdapter(del, listFieldNames);
    }

    /**
     * Nested class for post-processing all in-scope objects.
     */
    public static final class PostProcessingTypeAdapter<T extends IPostProcessingTypeAdapter> extends TypeAdapter<T> {
        /**
         * boundFields holds the JSON names of all non-excluded fields in the class and its
         * superclasses, and read uses it to tell known keys from unknown ones.
         */
        public final TypeAdapter delegateAdapter;
        public final Collection boundFields;

        public PostProcessingTypeAdapter(TypeAdapter delegateParam, ArrayList boundFieldsParam) {
            delegateAdapter = delegateParam;
            boundFields = boundFieldsParam;
        }

        public final T read(JsonReader in) {
            // Read a JsonElement from a stream.
            JsonElement jsonElement = JsonParser.parseReader(in);
            if(jsonElement.isJsonNull()) {
                return null;
            }
            // Throws if the JSON is not an object.
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            HashMap<String, Object> unknownProperties = new HashMap<String, Object>();

            // Figure out what properties are unknown and get the values out as string before any deserialization happens, so we can still grab the property if it's the wrong type
            Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> e : set) {
                // Figure out if a field is known, in which case we don't care
                String mKey = e.getKey();
                if (!this.boundFields.contains(mKey)) {
                    // The unknown field may be the wrong type, and we want to give it a chance to be processed as a String in the post process handler.
                    try {
                        JsonElement mValue = e.getValue();

                        // Only primitive values are kept; unknown objects and arrays are dropped.
                        if(mValue instanceof JsonPrimitive) {
                            unknownProperties.put(mKey, (e.getValue().getAsString()));
                        }
                    } catch (Exception ex) {
                        // log and keep going so deserialization can continue
                        Logger.logException(ex);
                    }
                }
            }

            // Remove card reader properties before deserialization
            if(jsonObject.has("cardReader")) {
                // Both spellings are removed before the delegate reads the tree, so card reader
                // data is never bound onto the object.
                jsonObject.remove("cardReader");
            }
            if(jsonObject.has("CardReader")) {
                jsonObject.remove("CardReader");
            }

            // Deserialize All The Things!
            T deserializedResult;
            try {
                deserializedResult = (T) delegateAdapter.read(new JsonTreeReader(jsonObject));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            // Unknown properties are handed over before postProcessDeserialization, so the hook
            // can use them.
            deserializedResult.acceptUnknownProperties(unknownProperties);
            deserializedResult.postProcessDeserialization();

            return deserializedResult;
        }

        /**
         * Writing is left entirely to the delegate; unknown properties are not written back out.
         */
        public final void write(JsonWriter out, T value) throws IOException {
            delegateAdapter.write(out, value);
        }
    }
}
