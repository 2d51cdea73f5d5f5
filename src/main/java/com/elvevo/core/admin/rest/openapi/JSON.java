/*
 * Builds one Gson instance for the admin REST models, plus the adapters and helpers it relies on.
 * The constructor registers a gson-fire type selector for each listed model class, so that reading
 * JSON into one of those declared types lets the selector pick the class to build. It then adds
 * adapters for java.util.Date and java.sql.Date. Two static helpers read a discriminator field
 * from a JSON object and look its upper-cased value up in a map the caller supplies. Dates are
 * written as ISO 8601 text and read back with Gson's ISO 8601 parser, and JSON null maps to a null
 * date in both directions.
 */
package com.elvevo.core.admin.rest.openapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvevo.core.admin.rest.openapi.model.CardDetails;
import com.elvevo.core.admin.rest.openapi.model.DccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.DigitalWalletPayload;
import com.elvevo.core.admin.rest.openapi.model.DukptPinDetails;
import com.elvevo.core.admin.rest.openapi.model.EmvPayload;
import com.elvevo.core.admin.rest.openapi.model.EncryptedMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.FullyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.GatewayThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.KeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.KeyedPayload;
import com.elvevo.core.admin.rest.openapi.model.MagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.MagStripePayload;
import com.elvevo.core.admin.rest.openapi.model.MotoDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.MotoPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.MotoRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.PartiallyEncryptedKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.Payload;
import com.elvevo.core.admin.rest.openapi.model.PaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PaymentTokenPayload;
import com.elvevo.core.admin.rest.openapi.model.PinDetails;
import com.elvevo.core.admin.rest.openapi.model.PlainTextKeyedDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PlainTextMagStripeDataFormat;
import com.elvevo.core.admin.rest.openapi.model.PosDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.PosPaymentRequest;
import com.elvevo.core.admin.rest.openapi.model.PosRefundRequest;
import com.elvevo.core.admin.rest.openapi.model.ProcessingRulePredicate;
import com.elvevo.core.admin.rest.openapi.model.RawDeviceOutputPayload;
import com.elvevo.core.admin.rest.openapi.model.RawPinDetails;
import com.elvevo.core.admin.rest.openapi.model.RefundRequest;
import com.elvevo.core.admin.rest.openapi.model.SecureCredentialsPayload;
import com.elvevo.core.admin.rest.openapi.model.TenderTypePredicate;
import com.elvevo.core.admin.rest.openapi.model.ThirdPartyThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.ThreeDSecure;
import com.elvevo.core.admin.rest.openapi.model.UpdatablePayload;
import com.elvevo.core.admin.rest.openapi.model.WebDccRatesInquiryRequest;
import com.elvevo.core.admin.rest.openapi.model.WebPaymentRequest;

import io.gsonfire.GsonFireBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the configured Gson; each instance builds its own, so callers share one JSON object to
 * reuse that configuration.
 */
public class JSON
{
    /**
     * Assigned once at the end of the constructor; Gson instances are immutable and can be used
     * from several threads.
     */
    public final Gson gson;
    /**
     * Field initializers run before the constructor body, so both adapters exist by the time they
     * are registered with the builder.
     */
    public final DateTypeAdapter dateTypeAdapter = new DateTypeAdapter();
    public final SqlDateTypeAdapter sqlDateTypeAdapter = new SqlDateTypeAdapter();

    /**
     * Registration order matters only in that every selector must be added to the fire builder
     * before createGsonBuilder is called, because selectors added later would not reach the
     * resulting GsonBuilder.
     */
    @SuppressWarnings("unchecked")
    public JSON()
    {
        // On deserialization gson-fire asks the selector registered for the declared type which
        // class to instantiate from the parsed JsonElement; each selector here is keyed to exactly
        // one model class.
        GsonFireBuilder fireBuilder = new GsonFireBuilder()
                .registerTypeSelector(CardDetails.class, new CardDetailsTypeSelector())
                .registerTypeSelector(DccRatesInquiryRequest.class, new DccRatesInquiryRequestTypeSelector())
                .registerTypeSelector(DigitalWalletPayload.class, new DigitalWalletPayloadTypeSelector())
                .registerTypeSelector(DukptPinDetails.class, new DukptPinDetailsTypeSelector())
                .registerTypeSelector(EmvPayload.class, new EmvPayloadTypeSelector())
                .registerTypeSelector(EncryptedMagStripeDataFormat.class, new EncryptedMagStripeDataFormatTypeSelector())
                .registerTypeSelector(FullyEncryptedKeyedDataFormat.class, new FullyEncryptedKeyedDataFormatTypeSelector())
                .registerTypeSelector(GatewayThreeDSecure.class, new GatewayThreeDSecureTypeSelector())
                .registerTypeSelector(KeyedDataFormat.class, new KeyedDataFormatTypeSelector())
                .registerTypeSelector(KeyedPayload.class, new KeyedPayloadTypeSelector())
                .registerTypeSelector(MagStripeDataFormat.class, new MagStripeDataFormatTypeSelector())
                .registerTypeSelector(MagStripePayload.class, new MagStripePayloadTypeSelector())
                .registerTypeSelector(MotoDccRatesInquiryRequest.class, new MotoDccRatesInquiryRequestTypeSelector())
                .registerTypeSelector(MotoPaymentRequest.class, new MotoPaymentRequestTypeSelector())
                .registerTypeSelector(MotoRefundRequest.class, new MotoRefundRequestTypeSelector())
                .registerTypeSelector(PartiallyEncryptedKeyedDataFormat.class, new PartiallyEncryptedKeyedDataFormatTypeSelector())
                .registerTypeSelector(Payload.class, new PayloadTypeSelector())
                .registerTypeSelector(PaymentRequest.class, new PaymentRequestTypeSelector())
                .registerTypeSelector(PaymentTokenPayload.class, new PaymentTokenPayloadTypeSelector())
                .registerTypeSelector(PinDetails.class, new PinDetailsTypeSelector())
                .registerTypeSelector(PlainTextKeyedDataFormat.class, new PlainTextKeyedDataFormatTypeSelector())
                .registerTypeSelector(PlainTextMagStripeDataFormat.class, new PlainTextMagStripeDataFormatTypeSelector())
                .registerTypeSelector(PosDccRatesInquiryRequest.class, new PosDccRatesInquiryRequestTypeSelector())
                .registerTypeSelector(PosPaymentRequest.class, new PosPaymentRequestTypeSelector())
                .registerTypeSelector(PosRefundRequest.class, new PosRefundRequestTypeSelector())
                .registerTypeSelector(ProcessingRulePredicate.class, new ProcessingRulePredicateTypeSelector())
                .registerTypeSelector(RawDeviceOutputPayload.class, new RawDeviceOutputPayloadTypeSelector())
                .registerTypeSelector(RawPinDetails.class, new RawPinDetailsTypeSelector())
                .registerTypeSelector(RefundRequest.class, new RefundRequestTypeSelector())
                .registerTypeSelector(SecureCredentialsPayload.class, new SecureCredentialsPayloadTypeSelector())
                .registerTypeSelector(TenderTypePredicate.class, new TenderTypePredicateTypeSelector())
                .registerTypeSelector(ThirdPartyThreeDSecure.class, new ThirdPartyThreeDSecureTypeSelector())
                .registerTypeSelector(ThreeDSecure.class, new ThreeDSecureTypeSelector())
                .registerTypeSelector(UpdatablePayload.class, new UpdatablePayloadTypeSelector())
                .registerTypeSelector(WebDccRatesInquiryRequest.class, new WebDccRatesInquiryRequestTypeSelector())
                .registerTypeSelector(WebPaymentRequest.class, new WebPaymentRequestTypeSelector());

        // The builder gets a selector factory for each class registered above and a hook factory
        // for every class, then the iterable and wrap factories; the two date adapters are
        // registered last.
        GsonBuilder gsonBuilder = fireBuilder.createGsonBuilder()
                .registerTypeAdapter(Date.class, dateTypeAdapter)
                .registerTypeAdapter(java.sql.Date.class, sqlDateTypeAdapter);

        // The date adapters registered above take effect for fields declared as Date or
        // java.sql.Date in any model.
        this.gson = gsonBuilder.create();
    }

    /**
     * A JSON element that is not an object makes getAsJsonObject throw IllegalStateException
     * before the field is looked up.
     */
    public static String getDiscriminatorValue(JsonElement readElement, String discriminatorField) {
      final JsonElement element = readElement.getAsJsonObject().get(discriminatorField);
      // Only an absent field reaches this branch; a field present with JSON null yields JsonNull,
      // not null, so it passes and getAsString is left to fail on it.
      if (null == element) {
        throw new IllegalArgumentException("missing discriminator field: <" + discriminatorField + ">");
      }
      // A primitive of any kind is returned as text, so a numeric discriminator 5 comes back as
      // "5".
      return element.getAsString();
    }

    /**
     * Returns the Java class that implements the OpenAPI schema for the specified discriminator value.
     *
     * @param discriminatorValue The value of the OpenAPI discriminator
     * @param classByDiscriminatorValue The map of discriminator values to Java classes
     * @return The Java class that implements the OpenAPI schema
     */
    public static Class getModelClass(String discriminatorValue, HashMap<String, Class> classByDiscriminatorValue) {
      // Upper-casing with Locale.ROOT keeps the lookup independent of the JVM's default locale, so
      // map keys must be stored upper-case: a value of "keyed" is looked up as "KEYED". A null
      // discriminatorValue throws NullPointerException here.
      final Class modelClass =
          classByDiscriminatorValue.get(discriminatorValue.toUpperCase(Locale.ROOT));
      if (null == modelClass) {
        // The message shows the value as received, not upper-cased, so the caller sees the exact
        // text that failed to match.
        throw new IllegalArgumentException("cannot determine model class of name: <" + discriminatorValue + ">");
      }
      return modelClass;
    }

    /**
     * Gson TypeAdapter for java.util.Date type
     */
    public static class DateTypeAdapter extends TypeAdapter<Date> {

        @Override
        public final void write(JsonWriter out, Date date) throws IOException {
            // A null Date becomes JSON null rather than being skipped.
            if (date == null) {
                out.nullValue();
            } else {
                // ISO 8601 with milliseconds, in the default time zone
                TimeZone zone = TimeZone.getDefault();
                // The zone is read from the JVM default on every call, so changing the default
                // time zone changes the offset of later output; Locale.US fixes the Gregorian
                // calendar rules regardless of locale.
                Calendar calendar = new GregorianCalendar(zone, Locale.US);
                calendar.setTime(date);
                // "yyyy-MM-ddThh:mm:ss.sss" plus either "Z" or "+hh:mm"
                StringBuilder formatted = new StringBuilder(23 + (zone.getRawOffset() == 0 ? 1 : 6));
                padInt(formatted, calendar.get(Calendar.YEAR), 4);
                formatted.append('-');
                // Calendar months run from 0 to 11, hence the +1, so January prints as "01".
                padInt(formatted, calendar.get(Calendar.MONTH) + 1, 2);
                formatted.append('-');
                padInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), 2);
                formatted.append('T');
                // HOUR_OF_DAY is the 24-hour field, so 3 pm prints as "15".
                padInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), 2);
                formatted.append(':');
                padInt(formatted, calendar.get(Calendar.MINUTE), 2);
                formatted.append(':');
                padInt(formatted, calendar.get(Calendar.SECOND), 2);
                formatted.append('.');
                padInt(formatted, calendar.get(Calendar.MILLISECOND), 3);
                // The offset is taken for this instant, so daylight saving is applied; it is in
                // milliseconds.
                int offset = zone.getOffset(calendar.getTimeInMillis());
                if (offset != 0) {
                    // Java division and remainder keep the sign, so -5:30 is -19800000 ms, -330
                    // minutes, -5 hours and -30 minutes; Math.abs turns these into "05" and "30"
                    // and the sign is written separately, giving "-05:30".
                    int offsetMinutes = offset / 60000;
                    int hours = Math.abs(offsetMinutes / 60);
                    int minutes = Math.abs(offsetMinutes % 60);
                    formatted.append(offset >= 0 ? '+' : '-');
                    padInt(formatted, hours, 2);
                    formatted.append(':');
                    padInt(formatted, minutes, 2);
                } else {
                    // A zero offset is written as "Z" rather than "+00:00".
                    formatted.append('Z');
                }
                out.value(formatted.toString());
            }
        }

        /**
         * Appends value zero-padded to length digits, so 7 with length 2 gives "07".
         */
        private static void padInt(StringBuilder buffer, int value, int length) {
            // A negative value or one with more digits than length is appended as is, so year
            // 12345 with length 4 stays "12345".
            String digits = Integer.toString(value);
            for (int i = length - digits.length(); i > 0; i--) {
                buffer.append('0');
            }
            buffer.append(digits);
        }

        @Override
        public final Date read(JsonReader in) throws IOException {
            try {
                // Peeking first is needed because nextString throws IllegalStateException on a
                // null token, and that exception is not caught here.
                switch (in.peek()) {
                    case NULL:
                        in.nextNull();
                        return null;
                    default:
                        // nextString also accepts a numeric token and returns its text, which the
                        // ISO 8601 parser then rejects unless it forms a valid date.
                        String date = in.nextString();
                        try {
                            // A zone-less string is taken as UTC by the ISO 8601 parser, not the
                            // default zone that write uses.
                            return ISO8601Utils.parse(date, new ParsePosition(0));
                        } catch (ParseException e) {
                            throw new JsonParseException(e);
                        }
                }
            } catch (IllegalArgumentException e) {
                // Wrapping IllegalArgumentException as well as ParseException means callers see a
                // single JsonParseException type for any malformed date.
                throw new JsonParseException(e);
            }
        }
    }

    /**
     * Gson TypeAdapter for java.sql.Date type
     */
    public static class SqlDateTypeAdapter extends TypeAdapter<java.sql.Date> {

        @Override
        public final void write(JsonWriter out, java.sql.Date date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                // java.sql.Date.toString yields only the date part in yyyy-mm-dd form, so the time
                // of day is not written.
                out.value(date.toString());
            }
        }

        @Override
        public final java.sql.Date read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    String date = in.nextString();
                    try {
                        // The full ISO 8601 parser is used, so a value with a time part is
                        // accepted and its exact instant kept in the millisecond value. Only
                        // ParseException is wrapped here.
                        return new java.sql.Date(ISO8601Utils.parse(date, new ParsePosition(0)).getTime());
                    } catch (ParseException e) {
                        throw new JsonParseException(e);
                    }
            }
        }
    }
}
