/*
 * Keeps a single shared record of two Bluetooth states: whether the phone's adapter is on, and
 * whether an external reader is linked. getInstance builds the broadcast receiver and both
 * connection objects once. Adapter state changes and ACL link events then update them, but only
 * between startMonitoringConnection and stopMonitoringConnection, which register and unregister
 * that receiver with the app context. The connected reader object is created when a link comes up
 * and dropped when it goes down, and it is released from its card reader first.
 */
package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dorvarex.android.sdk.SDKManager;

public class BluetoothConnectionManager {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static transient BluetoothConnectionManager instance = null;
    private BluetoothConnection deviceBluetoothConnection;
    /**
     * Starts as UNKNOWN, so isBluetoothReaderConnected reports false until an ACL event arrives.
     */
    private BluetoothConnection readerConnection;
    /**
     * Set from the device in each ACL connected event and cleared on a disconnect or disconnect
     * request; null while no link is up.
     */
    private BluetoothReader connectedBluetoothReader;
    /**
     * Built once and registered only while monitoring is on.
     */
    private BroadcastReceiver mReceiver;

    private BluetoothConnectionManager() {

    }

    /**
     * The first call builds both connection objects from the current adapter state; later calls
     * keep them, so the reader status and their observers carry on.
     */
    public static BluetoothConnectionManager getInstance() {
        if (instance == null) {
            instance = new BluetoothConnectionManager();
            instance.initialiseBroadcastReceiver();
            instance.initialise();
        }
        return instance;
    }

    /**
     * The reader status cannot be read up front, so it starts as UNKNOWN. The adapter state is
     * taken from isEnabled, so an adapter that is on but still starting is recorded as
     * DISCONNECTED here.
     */
    private void initialise() {

        readerConnection = new BluetoothConnection(ConnectionStatus.UNKNOWN);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ConnectionStatus adapterConnectionStatus =
                bluetoothAdapter.isEnabled() ?
                        ConnectionStatus.CONNECTED :
                        ConnectionStatus.DISCONNECTED;
        deviceBluetoothConnection = new BluetoothConnection(adapterConnectionStatus);
    }

    /**
     * The null check keeps one receiver object, so the same instance is passed to both
     * registerReceiver and unregisterReceiver.
     */
    private void initialiseBroadcastReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    //device's bluetooth state changes
                    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                        // A missing extra falls back to ERROR, which matches no case, so both
                        // statuses stay unchanged.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                            case BluetoothAdapter.STATE_ON:
                                deviceBluetoothConnection.setStatus(ConnectionStatus.CONNECTED);
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                deviceBluetoothConnection.setStatus(ConnectionStatus.CONNECTING);
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                deviceBluetoothConnection.setStatus(ConnectionStatus.DISCONNECTED);
                                // The reader is marked disconnected as soon as the adapter goes
                                // off or starts turning off, without waiting for an ACL disconnect
                                // event.
                                readerConnection.setStatus(ConnectionStatus.DISCONNECTED);
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                deviceBluetoothConnection.setStatus(ConnectionStatus.DISCONNECTING);
                                readerConnection.setStatus(ConnectionStatus.DISCONNECTED);
                                break;
                        }
                    }

                    //bluetooth reader connected
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Every ACL connection matching the filter replaces the current reader,
                        // whatever the remote device is.
                        connectedBluetoothReader = new BluetoothReader(device);
                        readerConnection.setStatus(ConnectionStatus.CONNECTED);
                    }

                    //bluetooth reader disconnected
                    if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                        if (connectedBluetoothReader != null) {
                            // Unlinks the card reader before the reference is dropped, so a caller
                            // still holding the BluetoothReader no longer reaches it.
                            connectedBluetoothReader.setCardReader(null);
                            connectedBluetoothReader = null;
                        }

                        readerConnection.setStatus(ConnectionStatus.DISCONNECTED);

                        if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                            // For a disconnect request the status passes through DISCONNECTED and
                            // ends as DISCONNECTING. A plain disconnect ends as DISCONNECTED.
                            readerConnection.setStatus(ConnectionStatus.DISCONNECTING);
                        }
                    }
                }

                @Override
                public IBinder peekService(Context myContext, Intent service) {
                    return super.peekService(myContext, service);
                }
            };
        }
    }

    public String connectedReaderName() {
        // Returns an empty string rather than null when no reader is linked.
        return connectedBluetoothReader != null ? connectedBluetoothReader.getName() : "";
    }

    public BluetoothReader getConnectedBluetoothReader() {
        return connectedBluetoothReader;
    }

    public BluetoothConnection getReaderConnection() {
        return readerConnection;
    }

    /**
     * True only for CONNECTED; UNKNOWN, CONNECTING and DISCONNECTING all count as not connected.
     */
    public boolean isBluetoothReaderConnected() {
        return readerConnection.getStatus() == ConnectionStatus.CONNECTED;
    }

    public boolean isDeviceBluetoothActive() {
        return deviceBluetoothConnection.getStatus() == ConnectionStatus.CONNECTED;
    }

    /**
     * Listens for adapter state changes and for the three ACL link events handled in onReceive.
     */
    public void startMonitoringConnection() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

        SDKManager.getAppContext().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Must follow startMonitoringConnection, because Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void stopMonitoringConnection() {
        SDKManager.getAppContext().unregisterReceiver(mReceiver);
    }
}
