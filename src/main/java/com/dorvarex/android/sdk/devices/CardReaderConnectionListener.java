/*
 * Callback pair: one method receives the connected reader of type T, the other a MeaningfulError.
 */
package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.MeaningfulError;

/**Receives the result of CardReader.connect*/
public interface CardReaderConnectionListener<T extends CardReader> {
    void onCardReaderConnected(T cardReader);

    void onCardReaderConnectionFailed(MeaningfulError error);
}
