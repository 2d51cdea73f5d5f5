/*
 * Manages the RP450c Landi reader, which requires a PIN pad. On initialize over USB HID it opens
 * the device with a DeviceStatusBridge as listener. When the bridge is told of a connection, it
 * sends a fixed command on a SendThenReopenThread, which then reopens the device. Errors and
 * disconnections reach the manager's status handler as a not-connected status.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;
import android.os.AsyncTask;
import android.os.ConditionVariable;

import com.landicorp.emv.comm.api.BluetoothManager;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import java.util.ArrayList;

//landi
public final class RP450cDeviceManager extends AbstractLandiReader {

    public static RP450cDeviceManager instance;

    @Override
    public final boolean requiresPinpad() {
        return true;
    }

    @Override
    public final KeyPadControl getKeypadControl() {
        return keyPadControl;
    }

    @Override
    public final DisplayControl getDisplayControl() {
        return displayControl;
    }

    @Override
    public final boolean initialize(Context context, DeviceStatusHandler statusHandler) {
        // The base initialize runs first; its result is ignored and this method always returns true.
        super.initialize(context, statusHandler);
        if (channel == CommunicationManagerBase.DeviceCommunicationChannel.USB_HID) {
            // Only the USB HID channel opens the device during initialize; the result of the open
            // comes back through a DeviceStatusBridge wrapped in an OpenStatusHandler.
            openDevice(new OpenStatusHandler(new DeviceStatusBridge()), channel == CommunicationManagerBase.DeviceCommunicationChannel.USB_TLV);
        }
        return true;
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.RP450c;
    }

    public class PasskeyTask extends AsyncTask<Void, Void, Void> implements BluetoothManager.PasskeyCallBack {

        public PasskeyTask() {
        }

        @Override
        public final Void doInBackground(Void... params) {
            final ConditionVariable gotResult = new ConditionVariable();
            // Always fails with a NullPointerException.
            throw null;
        }

        //** for BluetoothManager.PasskeyCallBack interface

        @Override
        public final void onPasskey(int passkey) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Always fails with a NullPointerException.
            throw null;
        }
    }

    public class ChannelHolder {
    }

    /**
     * Turns open and connection events into status reports or follow-up work for the enclosing
     * manager.
     */
    public class DeviceStatusBridge implements DeviceStatusHandler {

        /**
         * Keeps the enclosing manager reachable for the thread started from onConnected().
         */
        final RP450cDeviceManager outer = RP450cDeviceManager.this;

        @Override
        public final void onError(String errorMessage) {
            // Passes the message on with a not-connected status.
            notifyDeviceStatus(statusHandler, false, errorMessage);
        }

        @Override
        public final void onConnected() {
            if (communicationManager == null) {//if it is called before communicationManager initializes
                closeWithMessage(null);
                return;
            }

            String SET_PHONE = "F6000A8044DD5AA500FF0000001903";
            // The hex text becomes the byte list that the thread sends unchanged.
            final ArrayList baList = HexUtils.hexToByteList(SET_PHONE);
            // The exchange and the reopen run off the callback's thread; the new thread reaches
            // the manager through this bridge's outer field.
            new SendThenReopenThread(this, baList).start();
        }

        @Override
        public final void onDisconnected() {
            // A disconnection is reported as not connected with no message.
            notifyDeviceStatus(statusHandler, false, null);
        }
    }
}
