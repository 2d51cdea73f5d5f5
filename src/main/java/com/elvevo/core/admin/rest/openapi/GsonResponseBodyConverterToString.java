/*
 * Turns a response body into T by reading it once as text and parsing it with Gson.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverterToString<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final Type type;

    public GsonResponseBodyConverterToString(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reading the body into a String first keeps the text available for the fallback when it
        // is not valid JSON.
        String valueAsString = value.string();
        try {
            return gson.fromJson(valueAsString, type);
        } catch (JsonParseException ex) {
            return (T) valueAsString;
        }
    }
}
