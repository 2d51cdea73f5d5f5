/*
 * Wraps the next response-body converter so that a body declaring zero length yields null instead
 * of being parsed.
 */
package com.dorvarex.android.sdk.hacks;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Proper Handling of Nonexistent Response Body from Server for Retrofit2
 */

public class RetrofitNullOnEmptyConverterFactory extends Converter.Factory {
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return (Converter<ResponseBody, Object>) value -> {
            // Only an exact length of 0 short-circuits; an unknown length (-1) still goes to the
            // delegate.
            if (value.contentLength() == 0) return null;
            return delegate.convert(value);
        };
    }
}
