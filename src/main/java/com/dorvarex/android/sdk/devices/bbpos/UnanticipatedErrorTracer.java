/*
 * Default listener for unanticipated errors that only traces the error's text, prefixed with the
 * name of the field it is installed under.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;

class UnanticipatedErrorTracer implements MeaningfulErrorListener
{
    @Override
    public final void onError(final MeaningfulError meaningfulError) {
        Logger.trace("defaultUnanticipatedErrorListener " + meaningfulError.toString());
    }
}
