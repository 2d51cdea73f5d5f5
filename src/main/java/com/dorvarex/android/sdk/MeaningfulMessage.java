package com.dorvarex.android.sdk;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.EncodingUtil;

/**Encapsulation of a message sent by the SDK. Messages are recommended to be "meaningful",
 * which means they contain translated messages to use in user interface. An optional "detail" message
 * can be contained for more detailed information or support details.*/
public class MeaningfulMessage extends Throwable implements Serializable {
    /**Related values as per context, not always filled out. Can be used internally to help with error management*/
    public String context; //The current activity name when the message was created, if any
    public String suggestedAction;
    public Object src;
    /**Short error text*/
    public String message;
    /**Lengthier, more detailed error text, for technical support for example*/
    public String detail;
    /**Language of the message*/
    protected String language;
    /**Returns a code built from the source, message and detail of this message*/
    public String getHashCode() {return EncodingUtil.newBuilder(src !=null?src.toString():"null").append(message).append(detail).toString();}

    /**Two messages are equal when their hash codes match*/
    @Override
    public boolean equals(Object o) {
        // equals is overridden but hashCode is not, so equal messages can still hash differently
        // in hash-based collections.
        return (o instanceof MeaningfulMessage)?getHashCode().equals(((MeaningfulMessage)o).getHashCode()):false;
    }

    /**Sets the language of the message*/
    public void setLanguage(String language) {
        this.language = language;
    }

    /**Returns a serializable representation of this object*/
    public JSONObject toJSONObject() {
        JSONObject base = new JSONObject();
        try {
            base.put("message",message);
            base.put("detail",detail);
        } catch (Exception e ) { }
        return base;
    }

    @Override
    public String toString() {
        // A null message, which can happen when both message and src were null in init, is
        // treated as empty here.
        StringBuilder result = new StringBuilder(message != null ? message : "");
        if(!TextUtils.isEmpty(detail)) { result.append(" ").append(detail); }
        return result.toString();
    }

    public void init(Object src, String message, String detail, String language) {
        // Records the activity that was current at construction time, which can differ from the
        // one in which the message is later shown.
        this.context = SDKManager.getCurrentActivityName();
        this.src = src;
        // An empty or null message falls back to src.toString(), and to null when src is also
        // null.
        this.message = TextUtils.isEmpty(message)?(src!=null?src.toString():null):message;
        this.detail = detail;
        // An empty language falls back to the app-wide AppInfo.instance.language.
        this.language = (!TextUtils.isEmpty(language))?language: AppInfo.instance.language;
    }

    public MeaningfulMessage(Object src, String message, String detail, String language) {
        init(src, message, detail, language);
    }

    public MeaningfulMessage(Object src, String message, String detail) {
        init(src, message, detail, null);
    }

    public MeaningfulMessage(Object src, String message) {
        init(src, message, null, null);
    }

    public MeaningfulMessage(Object src) {
        init(src, null, null, null);
    }

    public MeaningfulMessage() {
        init(null, null, null, null);
    }
}
