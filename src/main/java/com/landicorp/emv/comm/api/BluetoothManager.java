package com.landicorp.emv.comm.api;

/**
 * Bluetooth link to a reader.
 */
public abstract class BluetoothManager extends CommunicationManagerBase {

    /**
     * Asked for the passkey shown when pairing.
     */
    public interface PasskeyCallBack {
        /**
         * Called during pairing with the passkey as an int.
         */
        void onPasskey(int passkey);
    }
}
