/*
 * Routes SDK debug text to Android logcat, to a debug handler as LogPostTask items, and to the
 * controller's log listener as Hashtable entries. setup stores the controller and the enabled flag
 * in static fields the other methods read; while no controller is stored, nothing is posted to any
 * handler or listener. All methods are static synchronized, so callers on different threads are
 * serialized on the class.
 */
package com.bbpos.bbdevice;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import unnamed.LogPostTask;

final class DebugLogger {
    public static BBDeviceController controller;
    /**
     * Gates logcat output and LogPostTask posts only; the listener entries built in logEvent and
     * logExtra are sent regardless of it.
     */
    public static boolean enabled;
    public static final byte[] LOG_KEY = {0x75, (byte) 0x84, 0x7C, (byte) 0x88};

    public static synchronized void setup(BBDeviceController controller, boolean enabled) {
        DebugLogger.controller = controller;
        if (enabled) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
            sdf.format(calendar.getTime());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
        }
        DebugLogger.enabled = enabled;
        if (enabled) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            BBDeviceController.getApiVersion();
        }
    }

    public static synchronized void logEvent(String tag, String message, BBDeviceController.DebugLogType type) {
        // The date is taken before the enabled check so the listener entry carries it even when
        // logging is off.
        Date date = Calendar.getInstance().getTime();
        if (enabled) {
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(date);
            String line = tag + message;
            Log.d("com.bbpos", line);
            if (controller != null) {
                Handler handler = BBDeviceController.debugHandler;
                if (handler != null) {
                    handler.post(new LogPostTask(timestamp, 1, line));
                }
            }
        }
        // Listener delivery runs even when debugging is disabled, but needs the controller, its
        // callback handler and a registered log listener.
        if (controller != null
                && BBDeviceController.callbackHandler != null
                && BBDeviceController.logListener != null) {
            Hashtable<String, Object> entry = new Hashtable<>();
            entry.put("date", date);
            if (type == BBDeviceController.DebugLogType.FUNCTION) {
                entry.put("type", type);
                // The function name is the text between the last '[' and the last ']' of the tag,
                // so "BBDevice [startEmv]" gives "startEmv"; a tag without both brackets makes
                // substring throw.
                int left = tag.lastIndexOf("[");
                int right = tag.lastIndexOf("]");
                entry.put("function", tag.substring(left + 1, right));
                String msg = message == null ? "" : message;
                entry.put("message", msg.trim());
            } else if (type == BBDeviceController.DebugLogType.CALLBACK) {
                entry.put("type", type);
                int left = tag.lastIndexOf("[");
                int right = tag.lastIndexOf("]");
                entry.put("callback", tag.substring(left + 1, right));
                String msg = message == null ? "" : message;
                entry.put("message", msg.trim());
            } else if (type == BBDeviceController.DebugLogType.EXTRA_DEBUG_MESSAGE) {
                entry.put("type", type);
                String msg = message == null ? "" : message;
                String trimmed = msg.trim();
                // Keeps the value of a message= field: for "{code=1, message=Timeout, x=2}" the
                // text after "message=" is "Timeout, x=2}", and cutting at '}' and then at ','
                // leaves "Timeout". A match at index 0 is not stripped because each check needs a
                // position above 0.
                if (trimmed.indexOf("message=") > 0) {
                    trimmed = trimmed.substring(trimmed.indexOf("message=") + 7 + 1);
                }
                if (trimmed.indexOf("}") > 0) {
                    trimmed = trimmed.substring(0, trimmed.indexOf("}"));
                }
                if (trimmed.indexOf(",") > 0) {
                    trimmed = trimmed.substring(0, trimmed.indexOf(","));
                }
                entry.put("message", trimmed);
            }
            // Any other type, including null, sends an entry holding only the date; every entry is
            // posted with code 9.
            BBDeviceController.callbackHandler.post(new ResultDispatchTask(entry, 9));
        }
    }

    /**
     * Unlike logEvent, this ignores the enabled flag and hands the entry to the controller
     * directly instead of posting it to the callback handler.
     */
    public static synchronized void logExtra(String message) {
        if (message == null) {
            return;
        }
        Hashtable<String, Object> entry = new Hashtable<>();
        entry.put("date", Calendar.getInstance().getTime());
        entry.put("type", BBDeviceController.DebugLogType.EXTRA_DEBUG_MESSAGE);
        entry.put("message", message);
        BBDeviceController c = controller;
        if (c != null) {
            c.deliverLog(entry);
        }
    }

    /**
     * Plain counterpart of logEvent's first half: only when enabled, logs to logcat and, if a
     * controller and debug handler exist, posts a LogPostTask with 0 where logEvent uses 1.
     */
    public static synchronized void logDebug(String message) {
        if (enabled) {
            Log.d("com.bbpos", message);
            Calendar calendar = Calendar.getInstance();
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(calendar.getTime());
            if (controller != null) {
                Handler handler = BBDeviceController.debugHandler;
                if (handler != null) {
                    handler.post(new LogPostTask(timestamp, 0, message));
                }
            }
        }
    }
}
