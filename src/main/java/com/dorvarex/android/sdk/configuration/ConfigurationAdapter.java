/*
 * Lets Gson read and write a Configuration as its bare settings tree: deserialize wraps the
 * incoming JSON object without copying, and serialize returns the object's underlying tree.
 */
package com.dorvarex.android.sdk.configuration;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ConfigurationAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

	public Object deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jel=json.getAsJsonObject();
		return new Configuration(jel);
	}
	
	/**
	 * getDeclaredField looks only at the runtime class itself, so src must be of a class that
	 * declares underlying; reflection failures surface as JsonParseException.
	 */
	public JsonElement serialize(Object src,Type typeOfSrc,JsonSerializationContext context) {
		JsonObject out=null;
		try {
			Field underlyingField = src.getClass().getDeclaredField("underlying");
			out = (JsonObject)(underlyingField.get(src));
		} catch (Exception ex) {
			throw new JsonParseException(ex);
		}
		return out;
	}	
}
