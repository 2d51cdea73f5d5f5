/*
 * Gson adapter that writes a Date as the default-locale text of DateFormat.getDateTimeInstance and
 * reads that same text back, so a round trip relies on both sides using the same locale.
 */
package com.dorvarex.android.sdk.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String dateString = json.getAsString();
        DateFormat format = DateFormat.getDateTimeInstance();
        try {
            // Text the formatter cannot parse yields a null Date instead of a JsonParseException.
            return format.parse(dateString);
        } catch (ParseException e) {
        }
        return null;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        DateFormat format = DateFormat.getDateTimeInstance();
        return context.serialize(format.format(src));
    }

}
