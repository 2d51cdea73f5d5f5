/*
 * Base class for card readers, plus the static entry points that start a reader connection. All
 * connect overloads share one controller and one pending listener. Each one checks its input,
 * handles any connection already in progress, subscribes the two static handlers to the
 * controller's events, and starts a connection by method. Whichever handler fires first
 * unsubscribes both and hands the result to the pending listener exactly once, then clears it.
 * Instance methods report whether this reader is connected by comparing it with the controller's
 * connected reader, take the serial number from a KSN, and narrow the enabled interfaces to the
 * supported ones.
 */
package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;
import com.dorvarex.android.sdk.models.Ksn;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.List;

public abstract class CardReader extends PeripheralDevice {
    private static transient LogStream log = LogStream.withContext(CardReader.class.getSimpleName()).withType("device");

    /**
     * Chosen once, when the class is loaded, and used by all static connect methods. disconnect
     * looks its controller up separately.
     */
    protected static CardReaderController controller = getController();
    /**
     * Holds the listener of the one connection in progress, or null when none is pending. The
     * handlers and every connect overload read and replace it.
     */
    protected static CardReaderConnectionListener connectionListener = null;

    ConnectionMethod connectionMethod = ConnectionMethod.UNSPECIFIED;
    public EnumSet<CardInterface> interfaces;

    public String trackKsn;
    public String emvKsn;
    public String pinKsn;
    public String macKsn;

    /**
     * A null set is replaced by an empty one, so the field starts non-null.
     */
    public CardReader(EnumSet<CardInterface> interfaces) {
        this.interfaces = interfaces;
        if (interfaces == null) {
            this.interfaces = EnumSet.noneOf(CardInterface.class);
        }
        log.verbose(getClass().getName() + " - " + this.interfaces.toString());
    }

    protected static GenericEventListenerWithParam<CardReader> connectCompleteHandler = new GenericEventListenerWithParam<CardReader>() {
        @Override
        public void onEvent(CardReader reader) {
            // Both handlers are unsubscribed first, so a success or a failure ends the attempt and
            // a later event cannot reach a listener a second time.
            controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
            controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);

            // The static field is cleared before the callback runs. That way a connect call made
            // from inside the callback is not treated as one already in progress and reported as
            // interrupted.
            final CardReaderConnectionListener<CardReader> connectionListenerTmp = connectionListener;
            if (connectionListenerTmp != null) {
                connectionListener = null;
                connectionListenerTmp.onCardReaderConnected(reader);
            }
        }
    };

    protected static MeaningfulErrorListener connectErrorHandler = new MeaningfulErrorListener() {
        @Override
        public void onError(MeaningfulError e) {
            // Mirrors the success handler: it unsubscribes both handlers, clears the pending
            // listener, then reports the error once.
            controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
            controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);

            final CardReaderConnectionListener connectionListenerTmp = connectionListener;
            if( connectionListenerTmp != null) {
                connectionListener = null;
                connectionListenerTmp.onCardReaderConnectionFailed(e);
            }
        }
    };

    public enum ConnectionMethod {
        UNSPECIFIED,
        AUDIO,
        BLUETOOTH,
        SERIAL,
        USB,
        WIFI,
        CLOUD
    }

    /**
     * Use this to begin connecting to a reader. The connection method is chosen from the
     * type of the given listener: bluetooth, serial or USB listeners pick that method,
     * any other listener uses the audio jack.
     *
     * @param connectionCompleteListener Implement this to receive the connection result.
     * @param <T> You should always leave this parameter out, e.g. CardReader.connect(myListener)
     */
    public static <T extends CardReader> void connect(final CardReaderConnectionListener<T> connectionCompleteListener) {
        // The checks run in order, so a listener implementing more than one of these interfaces
        // gets Bluetooth first, then serial, then USB.
        if (connectionCompleteListener instanceof BluetoothCardReaderConnectionListener) {
            connect(ConnectionMethod.BLUETOOTH, connectionCompleteListener);
        }
        else if (connectionCompleteListener instanceof SerialCardReaderConnectionListener) {
            connect(ConnectionMethod.SERIAL, connectionCompleteListener);
        }
        else if (connectionCompleteListener instanceof USBCardReaderConnectionListener) {
            connect(ConnectionMethod.USB, connectionCompleteListener);
        }
        else {
            connect(ConnectionMethod.AUDIO, connectionCompleteListener);
        }
    }

    /**
     * Returns the controller for the enclosing device class, falling back to the BBPOS
     * controller when there is none.
     */
    public static CardReaderController getController(){
        // Object's class has no enclosing class, so getEnclosingClass returns null here and the
        // lookup is made for BBPOSDevice.
        Class controllerClass = new Object().getClass().getEnclosingClass();
        if( controllerClass == null || controllerClass.equals(CardReader.class) ) {
            controllerClass = BBPOSDevice.class;
        }
        return CardReaderController.getControllerFor(controllerClass);
    }

    /**
     * Disconnect this card reader abruptly.
     */
    public void disconnect(){
        // Looks up the controller for this reader's runtime class, not the shared static
        // controller.
        CardReaderController activeController = CardReaderController.getControllerFor(this.getClass());
        activeController.disconnectReader();
    }

    public abstract TransactionWorkflow getTransactionWorkflow(Transaction transaction);

    public abstract String getModelDisplayName();

    @Override
    public EnumSet<CardInterface> getCardInterfaces() {
        if (interfaces == null) {
            interfaces = EnumSet.noneOf(CardInterface.class);
        }
        return interfaces;
    }

    public EnumSet<CardInterface> getEnabledInterfaces() {
        return interfaces;
    }

    @Override
    public ConnectionMethod getConnectionMethod() {
        return connectionMethod;
    }

    public ConnectionStatus getConnectionStatus() {
        // Uses an identity comparison, so only this exact instance counts as connected, and the
        // result is only ever CONNECTED or DISCONNECTED.
        if (CardReaderController.getConnectedReader() == this) {
            return ConnectionStatus.CONNECTED;
        }
        else {
            return ConnectionStatus.DISCONNECTED;
        }
    }

    @Override
    public String getSerialNumber() {
        // The EMV KSN wins when it is non-empty. For example, with emvKsn null or "" the track KSN
        // is parsed instead.
        String ksnString = TextUtils.isEmpty(emvKsn) ? trackKsn : emvKsn;
        return Ksn.parse(ksnString).getKeyIdentifier();
    }

    public boolean isConnected() {
        return CardReaderController.getConnectedReader() == this;
    }

    @Override
    public boolean isTestDevice() {
        boolean result = false;
        // An empty serial returns false without consulting the registry. Otherwise a serial
        // starting with any listed test range prefix gives true.
        String serial = getSerialNumber();
        if (!TextUtils.isEmpty(serial)) {
            for (String testRange : DeviceRegistry.getTestDeviceSerialRanges()) {
                if (serial.startsWith(testRange)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public void setEnabledInterfaces(EnumSet<CardInterface> interfaces) throws CardInterfaceNotSupportedException, CardInterfaceDisabledException {
        // unsupported interfaces are dropped from the requested set
        EnumSet<CardInterface> remove = EnumSet.noneOf(CardInterface.class);
        // Unsupported entries are collected first and removed in a second pass, because removing
        // from the set while iterating it would throw ConcurrentModificationException.
        for (CardInterface i : interfaces) {
            if (!getCardInterfaces().contains(i)) {
                remove.add(i);
            }
        }
        for (CardInterface i : remove) {
            // The caller's own set is changed in place and then kept as the field, so later
            // changes the caller makes to it show up here too.
            interfaces.remove(i);
        }
        this.interfaces = interfaces;
    }

    /**
     * Use this to begin connecting to a reader with the given connection method.
     *
     * @param connectionCompleteListener Receives the connection result.
     */
    public static <T extends CardReader> void connect(ConnectionMethod connectionMethod, final CardReaderConnectionListener<T> connectionCompleteListener) {
        // Null arguments throw rather than report through the listener. UNSPECIFIED, WIFI and
        // CLOUD are refused with UnsupportedOperationException before any state changes.
        if (connectionMethod == null || connectionCompleteListener == null) {
            throw new IllegalArgumentException();
        }

        if (connectionMethod != ConnectionMethod.AUDIO && connectionMethod != ConnectionMethod.BLUETOOTH
                && connectionMethod != ConnectionMethod.SERIAL && connectionMethod != ConnectionMethod.USB) {
            throw new UnsupportedOperationException("Only audiojack, usb, serial, and bluetooth connections currently supported.");
        }

        // if a connection listener is already active, tell it that it was interrupted.
        if( connectionListener != null) {
            try {
                // The previous caller is told its attempt was interrupted and is then replaced.
                // Its handlers stay subscribed for the new attempt.
                connectionListener.onCardReaderConnectionFailed(CommonErrors.operationInterrupted);
            }
            catch (Exception e) {
                // don't allow an exception in the earlier listener to stop us continuing here.
            }

            connectionListener = connectionCompleteListener;
        }

        try {
            if (controller == null) {
                throw new UnsupportedDeviceException();
            }
            connectionListener = connectionCompleteListener;

            // The handlers are subscribed before the connection starts, so a result raised while
            // the connect call is still running is not missed.
            controller.subscribeOnCardReaderConnected(connectCompleteHandler);
            controller.subscribeOnCardReaderConnectFailed(connectErrorHandler);

            if (connectionMethod == ConnectionMethod.BLUETOOTH) {
                controller.connectBluetooth(new MultipleBluetoothDevicesFoundListener() {
                    @Override
                    public void onMultipleBluetoothDevicesFound(List<BluetoothDevice> devices) {
                        // Several matches end this attempt: the listener is cleared and both
                        // handlers are unsubscribed, so the caller can pick a device and call the
                        // BluetoothDevice overload. The cast expects a
                        // BluetoothCardReaderConnectionListener and throws ClassCastException for
                        // any other type.
                        connectionListener = null;

                        controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
                        controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);

                        BluetoothCardReaderConnectionListener bluetoothConnectionListener = (BluetoothCardReaderConnectionListener) connectionCompleteListener;
                        bluetoothConnectionListener.onMultipleBluetoothDevicesFound(devices);
                    }
                });
            } else if (connectionMethod == ConnectionMethod.AUDIO) {
                controller.connectAudioJack();
            } else {
                controller.connectOther(connectionMethod);
            }
        } catch (UnsupportedDeviceException e) {
            // Reached only when no controller was found. The failure goes to the caller's listener
            // instead of being thrown.
            log.exception(e);
            if (controller != null) {
                controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
                controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            }
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError("No controller found for provided device"));
        } catch (Exception e) {
            log.exception(e);
            // Any other failure while starting the connection undoes the subscriptions, clears the
            // pending listener and reports the wrapped exception to the caller.
            controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
            controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError(e));
        }
    }

    /**
     * Use this to begin connecting to a specified bluetooth reader.
     *
     * @param connectionCompleteListener Receives the connection result.
     */
    public static <T extends CardReader> void connect(BluetoothDevice device, final CardReaderConnectionListener<T> connectionCompleteListener) {
        // Unlike the other overloads, an attempt already in progress is refused with
        // IllegalStateException rather than interrupted.
        if (device == null) {
            throw new IllegalArgumentException();
        }
        if
            (connectionListener != null) {
            throw new IllegalStateException("Connection already in progress");
        }
        try {
            if (controller == null) {
                throw new UnsupportedDeviceException();
            }

            connectionListener = connectionCompleteListener;

            controller.subscribeOnCardReaderConnected(connectCompleteHandler);
            controller.subscribeOnCardReaderConnectFailed(connectErrorHandler);

            // Connects to the chosen device directly, with no multiple-devices callback, so this
            // overload accepts any listener type.
            controller.connectSpecificBluetoothDevice(device);
        } catch (UnsupportedDeviceException e) {
            log.exception(e);
            if (controller != null) {
                controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
                controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            }
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError("No controller found for provided device"));
        } catch (Exception e) {
            log.exception(e);
            controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
            controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError(e));
        }
    }

    /**
     * Use this to begin connecting to a reader with the given product id and connection method.
     *
     * @param connectionCompleteListener Receives the connection result.
     */
    public static <T extends CardReader> void connect(String productId, ConnectionMethod connectionMethod, final CardReaderConnectionListener<T> connectionCompleteListener) {
        // Uses the same validation and interruption of a pending attempt as the overload without a
        // product id.
        if (connectionMethod == null || connectionCompleteListener == null) {
            throw new IllegalArgumentException();
        }

        if (connectionMethod != ConnectionMethod.AUDIO && connectionMethod != ConnectionMethod.BLUETOOTH
                && connectionMethod != ConnectionMethod.SERIAL && connectionMethod != ConnectionMethod.USB) {
            throw new UnsupportedOperationException("Only audiojack, usb, serial, and bluetooth connections currently supported.");
        }
        if( connectionListener != null) {
            try {
                connectionListener.onCardReaderConnectionFailed(CommonErrors.operationInterrupted);
            }
            catch (Exception e) {
                // don't allow an exception in the earlier listener to stop us continuing here.
            }

            connectionListener = connectionCompleteListener;
        }

        try {
            if (controller == null) {
                throw new UnsupportedDeviceException();
            }
            connectionListener = connectionCompleteListener;

            controller.subscribeOnCardReaderConnected(connectCompleteHandler);
            controller.subscribeOnCardReaderConnectFailed(connectErrorHandler);
            // Here the error handler also listens for general reader errors, so a reader error
            // during the attempt ends it like a failed connection.
            controller.subscribeOnCardReaderError(connectErrorHandler);

            if (connectionMethod == ConnectionMethod.BLUETOOTH) {
                // Keeps the caller's listener in a local for the multiple-devices callback below,
                // which casts it to the Bluetooth listener type.
                final CardReaderConnectionListener underlyingListener = connectionCompleteListener;
                // The product id is passed to the controller to narrow the Bluetooth search.
                // Audio, serial and USB ignore it.
                controller.connectBluetooth(productId, new MultipleBluetoothDevicesFoundListener() {
                    @Override
                    public void onMultipleBluetoothDevicesFound(List<BluetoothDevice> devices) {
                        connectionListener = null;

                        controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
                        controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
                        controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);

                        BluetoothCardReaderConnectionListener bluetoothConnectionListener = (BluetoothCardReaderConnectionListener) underlyingListener;
                        bluetoothConnectionListener.onMultipleBluetoothDevicesFound(devices);
                    }
                });
            } else if (connectionMethod == ConnectionMethod.AUDIO) {
                controller.connectAudioJack();
            } else {
                controller.connectOther(connectionMethod);
            }
        } catch (UnsupportedDeviceException e) {
            // As in the other overloads, a missing controller and any other start-up failure are
            // both reported through the caller's listener, after the pending state is cleared.
            log.exception(e);
            if (controller != null) {
                controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
                controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            }
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError("No controller found for provided device"));
        } catch (Exception e) {
            log.exception(e);
            controller.unsubscribeOnCardReaderConnected(connectCompleteHandler);
            controller.unsubscribeOnCardReaderConnectFailed(connectErrorHandler);
            connectionListener = null;

            connectionCompleteListener.onCardReaderConnectionFailed(new MeaningfulError(e));
        }
    }
}
