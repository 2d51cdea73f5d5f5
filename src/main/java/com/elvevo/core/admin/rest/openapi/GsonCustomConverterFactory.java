/*
 * Supplies Retrofit converters backed by one Gson instance. Request bodies go straight to the
 * standard Gson converter. Responses declared as String get a converter that parses the JSON but
 * falls back to the raw text.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class GsonCustomConverterFactory extends Converter.Factory {

    public final Gson gson;
    public final GsonConverterFactory gsonConverterFactory;

    public GsonCustomConverterFactory(Gson gson) {
        // Rejects a null Gson at construction, before any converter is built.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
        this.gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {

        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String type takes the special path; every other type, such as
        // EbtSummaryReport, is handed to the standard factory.
        if (type.equals(String.class)) {
            return new GsonResponseBodyConverterToString<>(gson, type);
        } else {
            return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
        }
    }
}
