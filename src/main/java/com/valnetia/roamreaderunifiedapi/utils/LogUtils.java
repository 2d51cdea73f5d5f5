/*
 * Logs a throwable as an Android error, with its stack trace, under one tag.
 */
package com.valnetia.roamreaderunifiedapi.utils;

import android.util.Log;

/**
 * Logging of the reader API.
 */
public final class LogUtils {
    private static final String TAG = "RoamReaderUnifiedAPI";

    public static void logException(Throwable e) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
