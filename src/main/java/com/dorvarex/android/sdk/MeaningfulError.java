package com.dorvarex.android.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.ComposeHelpers;

/**Encapsulation of error object returned by the SDK. Error objects are recommended to be "meaningful",
 * which means they contain translated messages to use in user interface. An optional "detail" error message
 * can be contained for more detailed information or support details.*/
public class MeaningfulError extends MeaningfulMessage {

    /**Default flag to set on constructed errors*/
    public boolean isFatal = true;

    /**Originating error code*/
    public String errorCode;

    /**
     * Stays false unless setTimeoutOrNetworkError is called; no constructor sets it.
     */
    private boolean isTimeoutOrNetworkError = false;

    /**If the error thrown is a timeout or network issue*/
    public boolean isTimeoutOrNetworkError() {
        return isTimeoutOrNetworkError;
    }
    public void setTimeoutOrNetworkError(boolean isTimeoutOrNetworkError) {
        this.isTimeoutOrNetworkError = isTimeoutOrNetworkError;
    }

    /**Returns a serializable representation of this object*/
    @Override
    public JSONObject toJSONObject() {
        // Extends the parent's message/detail JSON with the two error-specific fields.
        JSONObject base = super.toJSONObject();
        try {
            base.put("errorCode",errorCode);
            base.put("isTimeoutOrNetworkError",isTimeoutOrNetworkError);
        } catch (Exception e ) { }
        return base;
    }


    @Override
    public String toString() {
        // Produces, for example, "Timeout (src)". With a null src the result ends in "()", and
        // detail is left out.
        return ComposeHelpers.appendTwoStrings(new StringBuilder().append(message).append(" ("), src!= null?src.toString():"", ")");
    }


    /**
     * Changes this instance in place and returns it. Used on one of the shared CommonErrors
     * fields, it alters that error everywhere.
     */
    public MeaningfulError withDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public MeaningfulError withMessage(String message) {
        this.message = message;
        return this;
    }

    public MeaningfulError(Object src, String message, String detail, String language) {
        super(src, message, detail, language);
    }

    public MeaningfulError(Object src, String message, String detail) {
        super(src, message, detail);
    }

    public MeaningfulError(Object src, String message) {
        super(src, message);
    }

    public MeaningfulError(Object src) {
        super(src);
    }

    public MeaningfulError() {
        super();
    }

    /**Constructs a meaningful error from an exception*/
    public MeaningfulError(Exception from)
    {
        // The parent constructor stores the exception as src. The message then replaces whatever
        // init derived from it.
        super(from);
        this.message = from.getMessage();
        // Falls back to the exception's class name, for example "IOException", when the exception
        // has no message.
        if(TextUtils.isEmpty(message)) { message = from.getClass().getSimpleName(); }
    }
}
