/*
 * Relays the Bluetooth card reader's connection status to the rest of the app as broadcast
 * intents. onStartCommand registers the service as an observer of the reader connection and then
 * starts monitoring, but only when the device has a default Bluetooth adapter. Each status change
 * then arrives in update() and is broadcast with its int value. When the task is removed, the
 * service broadcasts a final DISCONNECTING status if the reader is still connected, stops
 * monitoring, detaches all observers and stops itself.
 */
package com.dorvarex.android.sdk.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvarex.android.sdk.devices.BluetoothConnection;
import com.dorvarex.android.sdk.devices.BluetoothConnectionManager;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

import java.util.Observable;
import java.util.Observer;

public class CardReaderConnectionService extends Service implements Observer {

    /**
     * ServiceBinder declares no members, so a bound client gets only a handle; status reaches
     * clients through broadcasts.
     */
    private final IBinder binder = new ServiceBinder();
    public class ServiceBinder extends Binder {
    }

    /**
     * Stays null when the device has no Bluetooth adapter, which is why onTaskRemoved checks it
     * first.
     */
    BluetoothConnectionManager btConnectionManager;

    public static final String ACTION_BLE_READER_STATUS = "com.dorvarex.android.bluetooth.device.action.CONNECTION_STATUS";
    public static final String ACTION_APP_TERMINATION = "com.dorvarex.anypay.sdk.action.APP_TERMINATED";
    /**
     * Extra key whose value is the int from ConnectionStatus.intValue(), not the enum itself.
     */
    public static final String BT_CONNECTION_STATUS = "ConnectionStatus";

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On devices without Bluetooth nothing is registered, yet the service still starts and
        // returns normally.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            btConnectionManager = BluetoothConnectionManager.getInstance();
            // The observer is registered before monitoring starts, so every status change that
            // monitoring reports reaches update().
            btConnectionManager.getReaderConnection().addObserver(this);

            btConnectionManager.startMonitoringConnection();
        }


        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /*
        Called when the user swipes the app from the recent screen (app drawer)
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (btConnectionManager != null) {

            if (btConnectionManager.getReaderConnection().getStatus() != ConnectionStatus.DISCONNECTED) {
                // Sends DISCONNECTING rather than the current status, under the termination action
                // instead of the status action.
                broadcastConnectionChange(ACTION_APP_TERMINATION, ConnectionStatus.DISCONNECTING);
            }

            btConnectionManager.stopMonitoringConnection();
            // Removes every observer of the shared connection, not only this service.
            btConnectionManager.getReaderConnection().deleteObservers();
        }
        this.stopSelf();
    }


    @Override
    public void update(Observable observable, Object o) {

        // Notifications from other Observable types are ignored, and the second argument is
        // unused.
        if (observable instanceof BluetoothConnection) {

            BluetoothConnection connection = (BluetoothConnection) observable;
            ConnectionStatus status = connection.getStatus();

            broadcastConnectionChange(ACTION_BLE_READER_STATUS, status);

        }
    }

    private void broadcastConnectionChange(String action, ConnectionStatus status) {
        Intent connectionIntent = new Intent(action);
        connectionIntent.putExtra(BT_CONNECTION_STATUS, status.intValue());
        this.sendBroadcast(connectionIntent);

    }

}
