package com.dorvarex.android.sdk.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Custom GSON adapter that handles a value expressed either as an object like this:
 *
 *  "amount":{
 *      "value":100.00,
 *      "isCurrency":true,
 *      "isPercentage":false,
 *      "decimalPlaces":2
 *  }
 *
 * or as a single value:
 *
 *  "amount":100.00
 *
 * Serialization always writes the display string as a single value.
 */
public class AmountJsonAdapter implements JsonSerializer<Amount>, JsonDeserializer<Amount>
{
    public Amount deserialize(JsonElement json, Type tyoeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        if (json == null)
            return null;

        // Text goes through Amount(String), so "%" or the locale currency symbol sets the flags.
        if ( json instanceof JsonPrimitive ) {
            // assume a single number or string represents the actual amount value
            return new Amount(json.getAsString());
        } else {
            JsonObject jsonObject = json.getAsJsonObject();
            // Starting from 0.00 means a missing "value" yields 0.00, not an empty amount. The
            // fields are set directly, so decimalPlaces stays 2 unless given.
            Amount amount = new Amount(0.00);
            //TODO: consider change to map naming conventions so we can be a bit more intuitive???
            if ( jsonObject.has( "isPercentage" ))
                amount.isPercentage = jsonObject.get( "isPercentage" ).getAsBoolean();
            if ( jsonObject.has( "isCurrency" ))
                amount.isCurrency = jsonObject.get( "isCurrency" ).getAsBoolean();
            if ( jsonObject.has( "value" ))
                amount.value = jsonObject.get( "value" ).getAsBigDecimal();
            if ( jsonObject.has("decimalPlaces"))
                amount.decimalPlaces = jsonObject.get( "decimalPlaces" ).getAsInt();
            return amount;
        }
    }

    public JsonElement serialize(Amount src, Type typeOfSrc, JsonSerializationContext context)
    {
        // This writes the display string, so a currency or percentage amount comes out as
        // formatted text, not a number.
        return new JsonPrimitive( src.toDisplayString() );
    }
}
