package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.MeaningfulMessage;
import com.dorvarex.android.sdk.MeaningfulMessageListener;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDeviceCardReaderController;
import com.dorvarex.android.sdk.devices.bbpos.Rambler;
import com.dorvarex.android.sdk.devices.bbpos.RamblerDeviceManager;

import java.util.ArrayList;

/**
 * CardReaderController is an abstract class for managing connections with pluggable card readers.
 */

public abstract class CardReaderController {
    /**
     * Shared by all controllers. fireCardReaderDisconnectedEvent sets it to null only after the
     * disconnected listeners have run, so those listeners still see the old reader.
     */
    public static CardReader connectedReader;
    protected static CardReader enforcedCardReader;
    /**
     * Static and starts as UNKNOWN. The connection check in isCardReaderConnected does not read
     * this field; it asks the reader itself.
     */
    public static ConnectionStatus deviceConnectionStatus = ConnectionStatus.UNKNOWN;
	/**
	 * All timeouts are in milliseconds: 30 * 1000 is 30 seconds for a command. USB gets 60 s,
	 * audio jack 15 s and Bluetooth 55 s.
	 */
	protected static int DEFAULT_COMMAND_TIMEOUT = 30 * 1000;
	protected static int DEFAULT_USB_CONNECTION_TIMEOUT = 60 * 1000;
    protected static int DEFAULT_AUDIOJACK_CONNECTION_TIMEOUT = 15 * 1000;
    protected static int DEFAULT_BLUETOOTH_CONNECTION_TIMEOUT = 55 * 1000;

    //region Event Listeners
    protected ArrayList<GenericEventListenerWithParam<CardReader>> cardReaderConnectedListeners = new ArrayList<GenericEventListenerWithParam<CardReader>>();
    /**
     * Listener lists belong to each controller instance, while the connected reader and the
     * enforced reader are static and shared.
     */
    protected ArrayList<GenericEventListener> cardReaderConnectingListeners = new ArrayList<GenericEventListener>();
    protected ArrayList<GenericEventListener> cardReaderDisconnectedListeners = new ArrayList<GenericEventListener>();
    protected ArrayList<MeaningfulErrorListener> cardReaderConnectFailedListeners = new ArrayList<MeaningfulErrorListener>();
    protected ArrayList<MeaningfulErrorListener> cardReaderErrorEventListeners = new ArrayList<MeaningfulErrorListener>();
    protected ArrayList<MeaningfulMessageListener> cardReaderNotificationListener = new ArrayList<MeaningfulMessageListener>();
    //endregion

    protected static transient LogStream log = LogStream.withContext(CardReaderController.class.getSimpleName()).withType("device");

    public static LogStream getLogger() { return log; }

    /**
     * Get the connected card reader.
     * @return CardReader containing information about connected card reader, null if there is no card reader connected.
     */
	public static CardReader getConnectedReader() { return connectedReader; }

    /**
     * Get the current connection status.
     * @return ConnectionStatus enum containing current connection status.
     */
    public static ConnectionStatus getConnectionStatus() { return deviceConnectionStatus; }

    /**
     * Attempts to find a CardReaderController that matches the given device class.
     * @param cardReaderClass the card reader class we are trying to get the controller for
     * @return The controller for the given device class.
     */
    public static CardReaderController getControllerFor(Class cardReaderClass) {
        // isAssignableFrom means subclasses also map to a controller. BBPOSDevice is tested first,
        // so a class that is assignable to both types gets the BBPOS controller.
        if(BBPOSDevice.class.isAssignableFrom(cardReaderClass)) {
            return BBPOSDeviceCardReaderController.getInstance();
        } else if(Rambler.class.isAssignableFrom(cardReaderClass)) {
            return RamblerDeviceManager.getInstance();
        }

        // Any other class, including an unrelated one, throws instead of returning null.
        throw new UnsupportedDeviceException();
    }

    /**
     * Check to see if a card reader is found and is in connected state.
     * @return true if a card reader is currently connected. False otherwise.
     */
    public static boolean isCardReaderConnected() {
        // True only when a reader is set and that reader reports CONNECTED itself. A stale reader
        // left in any other state counts as not connected.
        return connectedReader != null && connectedReader.getConnectionStatus() == ConnectionStatus.CONNECTED;
    }

    /**
     * Restrict the SDK to connect only with the given, already retrieved card reader.
     * @param cardReader CardReader to restrict connections to.
     */
    public static void restrictConnectionTo(CardReader cardReader) {
        // Stored statically, so the restriction applies to every controller, not only the one it
        // was set through.
        enforcedCardReader = cardReader;
    }

    /**
     * Checks whether the controller is trying to continuously try to form a connection with card reader.
     * @return true if CardReaderController is throwing connection requests, false otherwise.
     */
    public abstract boolean isPollingForConnection();

    //region Connection Methods
    /**
     * Attempts to connect with CardReader to a device using defined connectionMethod. Not all methods are supported by all controllers.
     * @param connectionMethod Enum of CardReader.ConnectionMethod supported by a CardReaderController.
     */
    public abstract void connectOther(CardReader.ConnectionMethod connectionMethod);

    /**
     * Connects to a device using UART/Audio Jack.
     */
    public abstract void connectAudioJack();

    /**
     * Connects to a device using a specific bluetooth name.
     * @param bluetoothName Bluetooth device name to connect with.
     */
    public abstract void connectBluetooth(String bluetoothName, MultipleBluetoothDevicesFoundListener multipleBluetoothDevicesFoundListener);

    /**
     * Connect with specific bluetooth device.
     * @param bluetoothDevice Specific bluetooth device to connect with.
     */
    public abstract void connectSpecificBluetoothDevice(BluetoothDevice bluetoothDevice);

    /**
     * Establishes a bluetooth connection with device. If multiple devices are detected, the controller will give the developer
     * a chance to pick from device list using provided listener.
     * @param multipleBluetoothDevicesFoundListener Listener that lets developer chose from multiple bluetooth listeners.
     */
    public abstract void connectBluetooth(MultipleBluetoothDevicesFoundListener multipleBluetoothDevicesFoundListener);

    /**
     * Attempts to connect to a bluetooth card reader with matching serial Id if one is found.
     * @param serialId Device's serial Id string to connect with.
     */
    public abstract void connectBluetoothWithSerialId(String serialId);

    /**
     * Disconnect current card reader if one is connected.
     */
    public abstract void disconnectReader();

    /**
     * Releases resources held by the controller.
     */
    public abstract void release();

    /**
     * Gets card reader battery status.
     */
    public abstract void getBatteryStatus(TaskWithReturnValueListener<String> taskWithReturnValueListener);
    //endregion Connection Methods

    //region Event Handlers
    /**
     * Event is triggered after card reader connection attempt fails.
     * @param error MeaningfulError object containing additional information about connection failure.
     */
    public void fireCardReaderConnectFailedEvent(MeaningfulError error) {
        // Listeners are called on a copy, so one can subscribe or unsubscribe during dispatch
        // without a ConcurrentModificationException. Such changes take effect from the next event.
        ArrayList<MeaningfulErrorListener> listenersCopy = new ArrayList<>(cardReaderConnectFailedListeners);
        for (MeaningfulErrorListener listener : listenersCopy) {
            try {
                // Each call is wrapped so that an exception from one listener is logged and the
                // remaining listeners are still notified.
                listener.onError(error);
            } catch (Exception e) {
                log.exception(e);
            }
        }
    }

    /**
     * Event is triggered after a card reader connection is formed successfully.
     * @param connectedCardReader connected card reader instance.
     */
    public void fireCardReaderConnectedEvent(CardReader connectedCardReader) {
        ArrayList<GenericEventListenerWithParam<CardReader>> listenersCopy = new ArrayList<>(cardReaderConnectedListeners);
        for (GenericEventListenerWithParam<CardReader> listener : listenersCopy) {
            try {
                listener.onEvent(connectedCardReader);
            } catch (Exception e) {
                log.exception(e);
            }
        }
    }

    /**
     * Event is triggered while a card reader connection is being formed.
     */
    public void fireCardReaderConnectingEvent() {
        ArrayList<GenericEventListener> listenersCopy = new ArrayList<>(cardReaderConnectingListeners);
        for (GenericEventListener listener : listenersCopy) {
            try {
                listener.onEvent();
            } catch (Exception e) {
                log.exception(e);
            }
        }
    }

    /**
     * Event is triggered after a card reader disconnection is formed successfully.
     */
    public void fireCardReaderDisconnectedEvent() {
        ArrayList<GenericEventListener> listenersCopy = new ArrayList<>(cardReaderDisconnectedListeners);
        for (GenericEventListener listener : listenersCopy) {
            try {
                listener.onEvent();
            } catch (Exception e) {
                log.exception(e);
            }
        }

        // Cleared after notification so listeners can still read getConnectedReader(). It is
        // cleared even if a listener threw, because those exceptions are caught above.
        connectedReader = null;
    }

    /**
     * Event is triggered whenerver an error occurs in card reader controller.
     * @param error MeaningfulError object containing additional information about error.
     */
    public void fireCardReaderErrorEvent(MeaningfulError error) {
        ArrayList<MeaningfulErrorListener> listenersCopy = new ArrayList<>(cardReaderErrorEventListeners);
        for (MeaningfulErrorListener listener : listenersCopy) {
            try {
                listener.onError(error);
            } catch (Exception e) {
                log.exception(e);
            }
        }
    }

    /**
     * Event is triggered whenever the card reader controller has a notification.
     * @param message MeaningfulMessage object containing additional information about event.
     */
    public void fireCardReaderNotificationEvent(MeaningfulMessage message) {
        ArrayList<MeaningfulMessageListener> listenersCopy = new ArrayList<>(cardReaderNotificationListener);
        for (MeaningfulMessageListener listener : listenersCopy) {
            try {
                listener.onMessage(message);
            } catch (Exception e) {
                log.exception(e);
            }
        }
    }

    /**
     * Subscribe to CardReaderConnectFailed Event.
     * @param listener A MeaningfulErrorListener to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderConnectFailed(MeaningfulErrorListener listener) {
        // Subscribing is idempotent. contains() uses equals(), so the same listener added twice is
        // called once per event. Returns this so calls can be chained.
        if(!cardReaderConnectFailedListeners.contains(listener)) {
            cardReaderConnectFailedListeners.add(listener);
        }

        return this;
    }

    /**
     * Subscribe to CardReaderConnected Event.
     * @param listener A GenericEventListenerWithParam to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderConnected(GenericEventListenerWithParam<CardReader> listener) {
        if(!cardReaderConnectedListeners.contains(listener)) {
            cardReaderConnectedListeners.add(listener);
        }

        return this;
    }

    /**
     * Subscribe to CardReaderConnecting Event.
     * @param listener A GenericEventListener to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderConnecting(GenericEventListener listener) {
        if(!cardReaderConnectingListeners.contains(listener)) {
            cardReaderConnectingListeners.add(listener);
        }

        return this;
    }

    /**
     * Subscribe to CardReaderDisconnected Event.
     * @param listener A GenericEventListener to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderDisconnected(GenericEventListener listener) {
        if(!cardReaderDisconnectedListeners.contains(listener)) {
            cardReaderDisconnectedListeners.add(listener);
        }

        return this;
    }

    /**
     * Subscribe to CardReaderError Event.
     * @param listener A MeaningfulErrorListener to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderError(MeaningfulErrorListener listener) {
        if(!cardReaderErrorEventListeners.contains(listener)) {
            cardReaderErrorEventListeners.add(listener);
        }

        return this;
    }

    /**
     * Subscribe to CardReaderNotification Event.
     * @param listener A MeaningfulMessageListener to notify you of the event.
     * @return CardReaderController
     */
    public CardReaderController subscribeOnCardReaderNotification(MeaningfulMessageListener listener) {
        if(!cardReaderNotificationListener.contains(listener)) {
            cardReaderNotificationListener.add(listener);
        }

        return this;
	}

    /**
     * Remove all listeners registered on CardReaderController.
     */
    public void unsubscribeAllCardReaderListeners() {
        // Clears only this instance's lists. The static connected reader, enforced reader and
        // connection status stay as they are.
        cardReaderConnectedListeners.clear();
        cardReaderConnectFailedListeners.clear();
        cardReaderConnectingListeners.clear();
        cardReaderDisconnectedListeners.clear();
        cardReaderErrorEventListeners.clear();
        cardReaderNotificationListener.clear();
    }

    /**
     * Unsubscribe from CardReaderConnectFailed Event.
     * @param listener MeaningfulErrorListener to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderConnectFailed(MeaningfulErrorListener listener) {
        // Because subscribe never adds duplicates, remove() takes out the only matching entry.
        if(cardReaderConnectFailedListeners.contains(listener)) {
            cardReaderConnectFailedListeners.remove(listener);
        }

        return this;
    }

    /**
     * Unsubscribe from CardReaderConnected Event.
     * @param listener GenericEventListenerWithParam to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderConnected(GenericEventListenerWithParam<CardReader> listener) {
        if(cardReaderConnectedListeners.contains(listener)) {
            cardReaderConnectedListeners.remove(listener);
        }

        return this;
    }

    /**
     * Unsubscribe from CardReaderConnecting Event.
     * @param listener GenericEventListener to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderConnecting(GenericEventListener listener) {
        if(cardReaderConnectingListeners.contains(listener)) {
            cardReaderConnectingListeners.remove(listener);
        }

        return this;
    }

    /**
     * Unsubscribe from CardReaderDisconnected Event.
     * @param listener GenericEventListener to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderDisconnected(GenericEventListener listener) {
        if(cardReaderDisconnectedListeners.contains(listener)) {
            cardReaderDisconnectedListeners.remove(listener);
        }

        return this;
    }

    /**
     * Unsubscribe from CardReaderError Event.
     * @param listener MeaningfulErrorListener to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderError(MeaningfulErrorListener listener) {
        if(cardReaderErrorEventListeners.contains(listener)) {
            cardReaderErrorEventListeners.remove(listener);
        }

        return this;
    }

    /**
     * Unsubscribe from CardReaderNotification Event.
     * @param listener MeaningfulMessageListener to unsubscribe
     * @return CardReaderController
     */
    public CardReaderController unsubscribeOnCardReaderNotification(MeaningfulMessageListener listener) {
        if(cardReaderNotificationListener.contains(listener)) {
            cardReaderNotificationListener.remove(listener);
        }

        return this;
    }
    //endregion
}
