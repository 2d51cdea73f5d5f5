package com.bbpos.bbdevice;

/**
 * Takes the device's responses for the second engine and hands their outcome to its controller.
 */
abstract class ReaderResponseHandler {
    /**
     * Receives every outcome; set it before responses arrive.
     */
    public DeviceController deviceController;

    public interface DeviceController {
        void resumeProcessing();

        void notifyResult(boolean success, String message);

        void notifyError(BBDeviceController.Error error, String message);
    }
}
