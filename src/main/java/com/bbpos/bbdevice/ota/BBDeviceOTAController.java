package com.bbpos.bbdevice.ota;

import android.content.Context;

import com.bbpos.bbdevice.BBDeviceController;

import java.util.Hashtable;
import java.util.List;

/**
 * Entry point for updating a reader's firmware, configuration and keys. Results arrive through
 * the listener.
 */
public class BBDeviceOTAController {
    /**
     * Read by the reader engine to find out whether this class is present.
     */
    public static int presenceProbe;

    /**
     * One controller for the process; it keeps the first Context for its whole life.
     */
    private static BBDeviceOTAController instance;

    private final Context context;
    private BBDeviceOTAControllerListener listener;
    private boolean debugLogEnabled;

    private BBDeviceOTAController(Context context, BBDeviceOTAControllerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The first call creates the controller; later calls return it with the new listener in place
     * of the old one.
     */
    public static synchronized BBDeviceOTAController getInstance(Context context, BBDeviceOTAControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceOTAController(context, listener);
        } else {
            // The context passed on later calls is ignored; only the listener changes.
            instance.listener = listener;
        }
        return instance;
    }

    public static String getApiVersion() {
        // The same version as the reader engine's.
        return BBDeviceController.getApiVersion();
    }

    public void setDebugLogEnabled(boolean enabled) {
        this.debugLogEnabled = enabled;
    }

    public enum OTAResult {
        SUCCESS,
        FAILED,
        STOPPED,
        SETUP_ERROR,
        BATTERY_LOW_ERROR,
        DEVICE_COMM_ERROR,
        SERVER_COMM_ERROR,
        NO_UPDATE_REQUIRED
    }

    public interface BBDeviceOTAControllerListener {
        void onReturnLocalConfigUpdateResult(OTAResult result, String message);

        void onReturnLocalFirmwareUpdateResult(OTAResult result, String message);

        void onReturnOTAProgress(double v);

        void onReturnRemoteConfigUpdateResult(OTAResult result, String message);

        void onReturnRemoteFirmwareUpdateResult(OTAResult result, String message);

        void onReturnRemoteKeyInjectionResult(OTAResult result, String message);

        void onReturnSetTargetVersionResult(OTAResult result, String message);

        void onReturnTargetVersionListResult(OTAResult result, List<Hashtable<String, String>> list, String message);

        void onReturnTargetVersionResult(OTAResult result, Hashtable<String, String> hashtable);
    }
}
