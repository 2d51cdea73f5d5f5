/*
 * Static logging front end that forwards every call to one shared LogStream, created at class load
 * with the SDK's app name and type "default"; the short names e, d, i, v and w map to the matching
 * LogStream levels, with trace and v both going to verbose.
 */
package com.dorvarex.android.sdk;

import android.util.Log;

import unnamed.EncodingUtil;

/**Simple logger*/
public class Logger {
    protected static LogStream defaultLogger = new LogStream(SDKManager.getAppName()).withType("default");

    public static void e(String message) {defaultLogger.error(message);}
    /**
     * The tag becomes EncodingUtil's join of "WTF " and source, and logError then emits that tag,
     * a colon and "WTF ERROR: " plus the message at error level.
     */
    public static void wtf(String source, String message) { logError(EncodingUtil.concatStrings("WTF ",source),"WTF ERROR: "+message); }
    public static void wtf(String message) { wtf("",message); }
    public static void logException(Throwable e) { defaultLogger.exception(e); }

    public static void eventWithParams(Object... params) {defaultLogger.eventWithParams(params);}

    /**Logs a trace message if the condition is true*/
    public static void traceIf(boolean condition, String message) {if(condition) trace(message);}
    /**Logs a warning if the condition is true*/
    public static void warnIf(boolean condition, String message) {if(condition) warn(message);}

    public static void trace(String message) {defaultLogger.verbose(message);}
    public static void trace(String tag, String message) { defaultLogger.verbose(tag + ":" + message); }
    public static void traceMethodWithParameters(MethodParam... params) {defaultLogger.trace(params);}
    public static void traceMethodWithParameters(Object... params) {defaultLogger.trace(params);}
    public static void traceMethodCall() { traceMethodCallPrivate(null); }
    public static void traceMethodCall(String message) {  traceMethodCallPrivate(message); }
    private static void traceMethodCallPrivate(String message) {
        defaultLogger.verbose(message);
        defaultLogger.trace();
    }

    public static void d(String message) {defaultLogger.debug(message);}

    public static void i(String message) {defaultLogger.info(message);}

    public static void v(String message) {defaultLogger.verbose(message);}

    public static void w(String message) {defaultLogger.warning(message);}
    public static void warn(String message) {defaultLogger.warning(message);}

    /**
     * With no tag, the emitted line starts with "null:", since Java string concatenation turns a
     * null tag into "null"; logError("boom") logs "null:boom".
     */
    public static void logError(String errorMessage) {logError(null, errorMessage, null);}
    public static void logError(String tag, String errorMessage) {
        logError(tag, errorMessage, null);
    }
    public static void logError(String tag, String errorMessage, Exception e) {
        defaultLogger.error(tag + ":" + errorMessage);
        // The exception's stack goes to standard error via printStackTrace, not through
        // defaultLogger.
        if(e!=null) e.printStackTrace();
    }

    public static void logException(String message, Throwable error) {
        logError(message);
        logException(error);
    }

    /**Prints a non-structured stack trace for debugging*/
    public static void printStackTrace(){
        // A fresh Exception is created only to capture the current call stack, so the printed
        // trace starts at this method.
        defaultLogger.error(Log.getStackTraceString(new Exception()));
    }


    public static class MethodParam {
        @Override
        public final String toString() {
            return "null: " + LogStream.getStringRepresentation(null);
        }
    }

}
