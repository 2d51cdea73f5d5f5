package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.bbpos.bbdevice.BBDeviceController;

/**
 * An error the reader reported; its source is the reader's Error value.
 */
public class BBPosError extends MeaningfulError {
    public BBPosError(BBDeviceController.Error error) {
        super();
        // Only message and detail come from the translation; errorCode is the enum constant's
        // toString and src is the raw error.
        MeaningfulError friendly = BBPOSUtilities.translateBBPOSMessageToFriendlyMessage(error);
        this.src = error;
        this.errorCode = error.toString();
        this.message = friendly.message;
        this.detail = friendly.detail;
    }
}
