/*
 * Holds one of three jobs chosen by mode. Mode 0 asks a CharacterSet worker to process pending
 * work. Mode 1 sends a command once waitForResponse allows it: through the active CharacterSet in
 * audio mode, or as a framed DeviceCommand otherwise. Any other mode switches the controller to
 * audio. It releases the current connection, builds and enables a new CharacterSet in the shared
 * static fields, starts it in AUDIO mode when no mode is active, and then applies any stored audio
 * config.
 */
package com.bbpos.bbdevice;

import java.io.Serializable;
import java.util.Hashtable;

public final class ProcessTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Serializable valueStr;
    public final Object value;

    /**
     * Builds a mode 1 task. valueStr holds the command text for the audio path, and value holds
     * the payload bytes for the framed path.
     */
    public ProcessTask(final SwipeDeviceController target, final String valueStr, final byte[] value) {
        this.mode = 1;
        this.target = target;
        this.valueStr = valueStr;
        this.value = value;
    }

    /**
     * Note the argument order: value comes before valueStr. For the default mode, value must be a
     * DeviceConfig and valueStr a Hashtable of settings.
     */
    public ProcessTask(final Object target, final Object value, final Serializable valueStr, final int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.valueStr = valueStr;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((CharacterSet) target).worker.processPending();
                return;
            case 1: {
                SwipeDeviceController controller = (SwipeDeviceController) target;
                String command = (String) valueStr;
                byte[] payload = (byte[]) value;
                Object lock = SwipeDeviceController.lock;

                // When waitForResponse returns false, nothing is sent and no failure is reported.
                if (controller.waitForResponse()) {
                    if (SwipeDeviceController.usingAudio) {
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.controller.sendAudioCommand(command);
                        }
                    } else if (!SwipeDeviceController.sendCommand(new DeviceCommand((byte) -128, payload))) {
                        controller.notifyFailure(DeviceResultCode.ErrorCode.DEVICE_BUSY, "");
                    }
                }
                return;
            }
            default: {
                SwipeDeviceController controller = (SwipeDeviceController) target;
                DeviceConfig config = (DeviceConfig) value;
                Hashtable settings = (Hashtable) valueStr;
                Object lock = SwipeDeviceController.lock;
                // The stop-wait flag is raised only when AudioSettings asks for it, and this task
                // does not clear it.
                if (AudioSettings.waitForStop) {
                    SwipeDeviceController.waitingForStop = true;
                }

                // keepAlive is true only while releaseConnection runs and is reset right after it.
                SwipeDeviceController.keepAlive = true;
                controller.releaseConnection();
                SwipeDeviceController.keepAlive = false;
                // usingAudio is set before the new device is stored, so later mode 1 tasks send
                // through activeDevice.
                SwipeDeviceController.usingAudio = true;
                SwipeDeviceController.activeDevice = new CharacterSet(SwipeDeviceController.appContext, config, controller.callback);
                SwipeDeviceController.activeDevice.setEnabled(true);
                CharacterSet device = SwipeDeviceController.activeDevice;
                synchronized (device) {
                    // Start is attempted only when no connection mode is active, and a start
                    // exception is reported as FAIL_TO_START_AUDIO instead of thrown. Any mode
                    // other than AUDIO is reported as INVALID_FUNCTION_IN_CURRENT_MODE. If AUDIO
                    // is already active, nothing is done.
                    if (ProtocolFlags.currentMode() == CharacterSet.ConnectionMode.NONE) {
                        try {
                            device.controller.start(CharacterSet.ConnectionMode.AUDIO, null, null, null, null, null, settings, null, null, null, null, null);
                        } catch (Exception e) {
                            device.notifyError(CharacterSet.ErrorType.FAIL_TO_START_AUDIO, "");
                        }
                    } else if (ProtocolFlags.currentMode() != CharacterSet.ConnectionMode.AUDIO) {
                        device.notifyError(CharacterSet.ErrorType.INVALID_FUNCTION_IN_CURRENT_MODE, "");
                    }
                }

                // A non-empty AudioSettings.audioConfig is applied under the active device's
                // monitor; an empty one skips this step.
                if (!AudioSettings.audioConfig.equals("")) {
                    CharacterSet current = SwipeDeviceController.activeDevice;
                    String audioConfig = AudioSettings.audioConfig;
                    synchronized (current) {
                        ProtocolFlags.applyAudioConfig(audioConfig);
                    }
                }
                return;
            }
        }
    }

}
