/*
 * Turns a CoreError or CoreDeviceError into a MeaningfulError by copying isFatal, message and
 * detail from the WorldnetUtilities translation, and keeps the raw enum in src so
 * isTimeoutOrNetworkError can classify it later.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import android.text.TextUtils;

import com.dorvarex.android.sdk.MeaningfulError;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;

public class WorldnetError extends MeaningfulError
{
    public WorldnetError(CoreError theError)
    {
        this.src = theError;
        MeaningfulError meaningful = WorldnetUtilities.translateSDKManagerMessageToFriendlyMessage(theError);
        this.isFatal = meaningful.isFatal;
        this.message = meaningful.message;
        this.detail = meaningful.detail;
    }

    public WorldnetError(CoreError theError, String errorCode)
    {
        this.src = theError;
        MeaningfulError meaningful = WorldnetUtilities.translateSDKManagerMessageToFriendlyMessage(theError);
        this.isFatal = meaningful.isFatal;
        this.message = meaningful.message;
        // A non-empty errorCode replaces the translated detail, e.g. "E12" becomes the detail;
        // null or empty keeps the translated detail, while errorCode itself is stored as given.
        this.detail = (!TextUtils.isEmpty(errorCode)) ? errorCode : meaningful.detail;

        this.errorCode = errorCode;
    }


    public WorldnetError(CoreDeviceError deviceError)
    {
        this.src = deviceError;
        MeaningfulError meaningful = WorldnetUtilities.translateSDKManagerMessageToFriendlyMessage(deviceError);
        this.isFatal = meaningful.isFatal;
        this.message = meaningful.message;
        this.detail = meaningful.detail;
    }

    @Override
    public boolean isTimeoutOrNetworkError()
    {
       // Only CoreError sources use the Worldnet check; device errors and any other source fall
       // back to the superclass.
       if (src instanceof CoreError)
          return WorldnetUtilities.isTimeoutOrNetworkError((CoreError)src);

       return super.isTimeoutOrNetworkError();
    }
}
