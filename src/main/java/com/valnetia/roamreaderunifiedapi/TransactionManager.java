package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;

/**
 * Card reading commands of a reader.
 */
public interface TransactionManager {
    void waitForMagneticCardSwipe(DeviceResponseHandler handler);

    /**
     * Ends a wait started on this manager, such as waitForMagneticCardSwipe.
     */
    void cancelWait();
}
