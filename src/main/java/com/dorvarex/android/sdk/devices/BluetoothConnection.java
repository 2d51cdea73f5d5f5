/*
 * Holds a connection status; every setStatus call, even with an unchanged value, notifies all
 * registered Observers.
 */
package com.dorvarex.android.sdk.devices;

import java.util.Observable;

/**Observable bluetooth connection status*/
public class BluetoothConnection extends Observable {
    private ConnectionStatus status;

    public BluetoothConnection(ConnectionStatus status) {
        this.status = status;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    public void setStatus(ConnectionStatus status) {
        this.status = status;
        setChanged();
        // No argument is sent; observers read getStatus.
        notifyObservers();
    }
}
