/*
 * Fallback error listener that writes a warning through the card reader controller's shared
 * logger, saying an error arrived with no handler implemented.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.bbpos.bbdevice.BBDeviceController;

class UnhandledErrorLogger implements MeaningfulErrorListener
{
    @Override
    public final void onError(final MeaningfulError error) {
        // The warning is written for every error, whatever its source.
        CardReaderController.getLogger().error("WARNING: received error " + error.toString() + " but no handlers implemented.");
        final Object src = error.src;
        if (src != BBDeviceController.Error.CMD_NOT_AVAILABLE && src != BBDeviceController.Error.COMM_LINK_UNINITIALIZED) {
            final BBDeviceController.Error unknownError = BBDeviceController.Error.UNKNOWN;
        }
    }
}
