package com.elvevo.core.admin.rest.openapi;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes Date query parameters in ISO 8601 with milliseconds and the default time zone, the form
 * JSON's date adapter writes; other types are left to Retrofit.
 */
class QueryConverterFactory extends Converter.Factory {

    /**
     * Only an exact Date type is handled, since the check is an equals comparison, not an
     * assignability test.
     */
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (Date.class.equals(type)) {
            // The cast gives the lambda a Date parameter. Without it, the wildcard target would
            // type the parameter as Object.
            return (Converter<Date, String>) date -> ISO8601Utils.format(date, true, TimeZone.getDefault());
        }
        // Returning null lets Retrofit fall through to another converter for this type.
        return null;
    }
}
