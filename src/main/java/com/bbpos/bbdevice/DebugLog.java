/*
 * When enabled, writes each message to logcat under the tag com.bbpos and appends it, prefixed
 * with a millisecond timestamp in parentheses, to log.txt in the app's folder on external storage.
 * When disabled it returns at once; the folder is created if missing and any file error is
 * ignored.
 */
package com.bbpos.bbdevice;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.EncodingUtil;

// ── DebugLog ──────────────────────────────────────────────────────────────────

final class DebugLog {
    public static final byte[] KEY = {(byte) 0xB7, (byte) 0x9B, (byte) 0x9D, 0x49};
    public static boolean enabled = false;

    public static void log(String s) {
        if (!enabled) return;
        Log.d("com.bbpos", s);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
        String entry = EncodingUtil.concat("(", fmt.format(cal.getTime()), ") ", s, "\n");

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/com.bbpos.bbdevice/";
        try {
            File d = new File(dir);
            if (!d.isDirectory()) d.mkdirs();
            // The second argument opens the file in append mode; the file is opened and closed for
            // every message.
            FileOutputStream out = new FileOutputStream(dir + "log.txt", true);
            out.write(entry.getBytes());
            out.flush();
            out.close();
        } catch (Exception ignored) {}
    }
}
