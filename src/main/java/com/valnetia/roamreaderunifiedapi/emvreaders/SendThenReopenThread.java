/*
 * Sends the given byte list through the RP450c manager's communication manager on its own thread,
 * then reopens the device with no status handler.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import java.util.ArrayList;
import java.util.List;

class SendThenReopenThread extends Thread {
    public final List items;
    public final RP450cDeviceManager.DeviceStatusBridge statusBridge;

    public SendThenReopenThread(RP450cDeviceManager.DeviceStatusBridge statusBridge, ArrayList items) {
        super();
        this.statusBridge = statusBridge;
        this.items = items;
    }

    @Override
    public final void run() {
        // openDevice runs only after exchangeData returns.
        statusBridge.outer.communicationManager.exchangeData(items);
        statusBridge.outer.openDevice(null, true);
    }
}
