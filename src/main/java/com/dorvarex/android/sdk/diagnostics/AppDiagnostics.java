/*
 * Collects a snapshot of app, SDK, operator, terminal, card reader and recent logcat output into a
 * JsonObject and sends it to one of two endpoints, chosen by a terminal setting. Every member is
 * static, so the only shared state is the screenshot field. takeScreenshot must run before get()
 * or submit() for its image to be included. On the non-cloud path the logcat buffer is cleared
 * after the request ends, so the next report carries only newer log lines.
 */
package com.dorvarex.android.sdk.diagnostics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.endpoints.dorvarex.DorvaRex;
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI;
import com.dorvarex.android.sdk.util.Base64;
import com.dorvarex.android.sdk.util.DateUtils;
import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * A static diagnostics class that builds a formatted object
 * containing the contextual information present at the time the get()
 * method is called.
 */
public class AppDiagnostics {
    /**
     * Base64 JPEG from the last successful takeScreenshot call; null until then and never reset
     * here, so later reports reuse the same image.
     */
    private static String screenshot;

    /**
     * Private constructor keeps the class from being instantiated; all access goes through the
     * static methods.
     */
    private AppDiagnostics() {
    }

    /**
     * Starts "logcat -c" without waiting for it to finish; an IOException is swallowed, so a
     * failed clear never reaches the submit listeners.
     */
    private static void clearLogcat() {
        try {
            new ProcessBuilder()
                    .command("logcat", "-c")
                    .redirectErrorStream(true)
                    .start();
        } catch (IOException e) {
        }
    }

    /**
     * Properties are added in order inside one try, so if a step throws, the exception is logged
     * and the partly filled object is returned without the later keys.
     */
    public static JsonObject get() {
        JsonObject diagObj = new JsonObject();

        try {
            diagObj.addProperty("date", DateUtils.getCurrentDateWithTimezone());
            diagObj.addProperty("id", UUID.randomUUID().toString());
            diagObj.addProperty("installationId", SDKManager.getInstallationId());
            diagObj.addProperty("host", SDKManager.getHostInfo());
            diagObj.addProperty("appName", SDKManager.getAppName());
            diagObj.addProperty("appVersion", SDKManager.getAppVersion());
            diagObj.addProperty("bbposSdkVersion", BBDeviceController.getApiVersion());
            diagObj.addProperty("anypaySdkVersion", SDKManager.getSdkVersion());
            // The operator, terminal, card reader and transaction values are JSON text stored as
            // string properties, not nested JSON objects.
            diagObj.addProperty("operator", getUserJsonObject());
            diagObj.addProperty("terminal", getTerminalJsonObject());
            diagObj.addProperty("cardReader", getCardReaderJsonObject());
            diagObj.addProperty("transaction", getTransactionJsonObject());
            // A null screenshot is stored by Gson as a JSON null rather than being left out.
            diagObj.addProperty("screenshot", screenshot);
            diagObj.addProperty("logcat", readLogcat());
        } catch (Exception e) {
            Logger.logException(e);
        }

        return diagObj;
    }

    /**
     * Serializes the connected reader with Gson, or returns the literal text "not connected" when
     * no reader is connected.
     */
    private static String getCardReaderJsonObject() {
        CardReader cardReader = CardReaderController.getConnectedReader();

        String result;

        if(cardReader != null) {
            result = new Gson().toJson(cardReader);
        }
        else {
            result = "not connected";
        }

        return result;
    }

    /**
     * Yields an empty string in every case, which get() stores as the transaction property.
     */
    private static String getTransactionJsonObject() {
        String transactionJSONObject = "";

        return transactionJSONObject;
    }

    public static String getScreenshot() {
        return screenshot;
    }

    /**
     * Serialization errors become a message string instead of propagating, so get() still reaches
     * the later properties.
     */
    private static String getTerminalJsonObject() {
        String result;

        try {
            result = Terminal.getInstance().toJson();
        }
        catch (Exception e) {
            result = "Terminal cannot be serialized via GSON: " + e.getMessage();
        }

        return result;
    }

    /**
     * An empty string stands for "no operator", so the operator property is present even when
     * nobody is signed in.
     */
    private static String getUserJsonObject() {
        String user = "";

        if(Terminal.getInstance().getOperator() != null) {
            user = new Gson().toJson(Terminal.getInstance().getOperator());
        }

        return user;
    }

    private static String readLogcat() {
        String logString;

        try {
            // The -d flag makes logcat dump the buffer and exit, which is what lets the read loop
            // below reach end of stream. The filter asks for verbose output for the app's package
            // name.
            Process process = Runtime.getRuntime().exec("logcat " + SDKManager.getAppContext().getPackageName() + ":v -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Blank lines are dropped; each kept line gets the platform line separator
                // appended.
                if(!TextUtils.isEmpty(line)) {
                    log.append(line + System.lineSeparator());
                }
            }

            bufferedReader.close();
            logString = log.toString();

        } catch (IOException e) {
            logString = "Error reading logs: " + e.getMessage();
        }

        return  logString;
    }

    /**
     * With a null listener, a successful non-cloud submission does not clear logcat (see
     * onRequestComplete below).
     */
    public static void submit() {
        submit(null);
    }

    /**
     * Renders the root decor view through its drawing cache and compresses it to JPEG at quality
     * 95 in a private file with a random UUID name. It then reads the file back, deletes it and
     * stores the Base64 text in screenshot. Any Throwable is printed and the previous screenshot
     * is kept.
     */
    public static void takeScreenshot(Activity activity) {
        Logger.logError("Taking screenshot...");
        String screenshotBase64;
        try {
            View v = activity.getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            String screenshotFilename = UUID.randomUUID().toString();

            FileOutputStream fos = activity.openFileOutput(screenshotFilename, Activity.MODE_PRIVATE);

            File file = activity.getFileStreamPath(screenshotFilename);

            b.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();

            InputStream is = new FileInputStream(file);
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked for, so the loop advances offset until the
            // buffer is full or read returns -1.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            is.close();

            // Ensure all the bytes have been read in
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file "
                        + file.getName());
            }

            activity.deleteFile(screenshotFilename);

            screenshotBase64 = Base64.encodeBytes(bytes);

            AppDiagnostics.screenshot = screenshotBase64;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * cloudSyncEnabled defaults to false. The cloud path hands the caller's listener straight
     * through and never clears logcat. The other path wraps the listener so that logcat is
     * cleared.
     */
    public static void submit(final RequestListener listener) {
        Logger.i("Submitting diagnostics...");
        if(Terminal.gacBool("cloudSyncEnabled", false)) {
            CloudAPI.submitDiagnostics(Terminal.getInstance(), get(), listener);
        }
        else {
            DorvaRex.submitDiagnostics(get(), new RequestListener() {

                // On success, logcat is cleared only when the caller supplied a listener.
                public void onRequestComplete(Object response) {
                    if(listener != null) {
                        clearLogcat();
                    }

                    // if we have a secondary listener provided
                    if(listener != null) {
                        // notify that our action is complete
                        listener.onRequestComplete(response);
                    }
                }

                // Runs on failure.
                public void onRequestFailed(MeaningfulError meaningfulError) {
                    // regardless of the original request status
                    // we need to clear the log
                    clearLogcat();

                    // if there is a secondary listener
                    if(listener != null) {
                        // notify that our action has failed
                        listener.onRequestFailed(meaningfulError);
                    }
                }
            });
        }
    }
}
