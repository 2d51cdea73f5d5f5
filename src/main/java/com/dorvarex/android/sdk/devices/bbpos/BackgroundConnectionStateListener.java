package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.AppBackgroundingManager;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.devices.ConnectionStatus;
import com.dorvarex.android.sdk.util.FileUtils;
import com.bbpos.bbdevice.BBDeviceController;

import java.util.EnumSet;

/**
 * SDK has been backgrounded, so serialize ourself into a file to keep track of the connection state.
 * SDK has been foregrounded, so explicitly check the connection state, in case it changed meanwhile.
 */
class BackgroundConnectionStateListener implements AppBackgroundingManager.AppBackroundedListener {

    /**
     * Persists the controller so a later foreground event can tell whether a connection existed
     * before backgrounding.
     */
    @Override
    public final void onBecameBackground() {
        FileUtils.serializeToFile(BBPOSDeviceCardReaderController.DEVICE_STATE_FILE, BBPOSDeviceCardReaderController.getInstance(), true);
    }

    @Override
    public final void onBecameForeground() {
        CardReaderController.getLogger().trace("bbposDevice-->onBecameForeground-->Checking connection (" + BBPOSDeviceCardReaderController.getConnectionStatus() + ")");
        // While still marked connected, the device is probed; the three listed errors count as a
        // lost link and lead to reconnecting.
        if (BBPOSDeviceCardReaderController.getConnectionStatus() == ConnectionStatus.CONNECTED) {
            new BBPOSDeviceWorkflowAction("isDeviceHere").onAnticipatedError(EnumSet.of(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, BBDeviceController.Error.CMD_NOT_AVAILABLE, BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE), new ReconnectOnDeviceCheckErrorListener()
            ).onCompletionEvent("onDeviceHere", new ReconnectIfDeviceGoneListener()
            ).execute();
        }
        else {
            // Check any persisted state to try and repair the connection state.
            BBPOSDeviceCardReaderController bbp = FileUtils.deserializeFromFile(BBPOSDeviceCardReaderController.DEVICE_STATE_FILE, BBPOSDeviceCardReaderController.class, true);
            // A null result means no readable state was saved, so nothing is restored.
            if (bbp != null) {
                // The status itself is static and not saved; the saved copy keeps its connection
                // method, which is set once a reader connects and cleared when it disconnects.
                if (bbp.deviceConnectionMethod != CardReader.ConnectionMethod.UNSPECIFIED) {
                    // Previously connected, so try to reconnect.
                    CardReaderController.getLogger().trace("Restoring connected state");
                    BBPOSDeviceCardReaderController.getInstance().deviceConnectionMethod = bbp.deviceConnectionMethod;
                    BBPOSDeviceCardReaderController.getInstance().tryReconnectDevice();
                }
            }
        }
        // Deleted on every foreground so stale state is never reused on a later resume.
        FileUtils.delete(BBPOSDeviceCardReaderController.DEVICE_STATE_FILE);
    }
}
