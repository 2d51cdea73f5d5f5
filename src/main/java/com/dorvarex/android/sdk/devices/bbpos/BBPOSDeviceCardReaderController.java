/*
 * Runs BBPOS readers through one shared controller. Each connect path marks the status CONNECTING,
 * fires the connecting event once and runs a BBPOSDeviceWorkflowAction for the transport command.
 * On that action's completion event, a device info action runs, and its listener finishes the
 * connection. A failed bluetooth scan or link sets DISCONNECTED and fires the connect-failed
 * event, while wired transports hand errors and timeouts to their connect listener.
 * disconnectReader and tryReconnectDevice branch on deviceConnectionMethod, which
 * handleDisconnected resets to UNSPECIFIED. Reader callbacks are subscribed by event name on the
 * shared event dispatch.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.android.sdk.AppBackgroundingManager;
import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.NotSupportedException;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.devices.ConnectionStatus;
import com.dorvarex.android.sdk.devices.MultipleBluetoothDevicesFoundListener;
import com.bbpos.bbdevice.BBDeviceController;

import java.util.EnumSet;
import java.util.List;

/**
 * Card reader controller for the BBPOS readers. Every reader command goes through a
 * BBPOSDeviceWorkflowAction, and every reader callback arrives through BBPOSDeviceEventDispatch.
 * A connection is made in two steps: the transport (bluetooth, audio jack, serial, USB) is opened,
 * then the reader's device info builds the BBPOSDevice that is reported as connected.
 */
public class BBPOSDeviceCardReaderController extends CardReaderController {
    /**
     * File the controller is written to when the app goes to the background, so the connection
     * state can be checked again when it comes back.
     */
    public static String DEVICE_STATE_FILE = "bbposDeviceState.json";

    /**
     * Set once by getInstance under the class lock; with the constructor private, no other
     * instance is made here.
     */
    private static BBPOSDeviceCardReaderController instance;

    /**
     * UNSPECIFIED at start and after every handleDisconnected; with that value disconnectReader
     * closes no transport and tryReconnectDevice just reports a disconnect.
     */
    CardReader.ConnectionMethod deviceConnectionMethod = CardReader.ConnectionMethod.UNSPECIFIED;
    /**
     * Transient, so serialization skips it; tryReconnectDevice can reconnect bluetooth only while
     * it is non-null.
     */
    transient BluetoothDevice lastBluetoothDevice;

    /**
     * A bluetooth reader that drops its link is reported as disconnected.
     */
    transient GenericEventListener onBluetoothDeviceDisconnected = new GenericEventListener() {
        @Override
        public void onEvent() {
            // Removes itself before handling, so the listener has to be subscribed again to hear
            // the next link drop.
            getEventDispatch().unsubscribeSpecificEvent("onBTDisconnected", this);
            handleDisconnected();
        }
    };

    /**
     * An audio jack reader that is unplugged is reported as disconnected.
     */
    transient GenericEventListener onAudioDeviceUnplugged = new GenericEventListener() {
        @Override
        public void onEvent() {
            // startMonitoringCardReaderNotificationEvents subscribes this whatever the transport,
            // so an unplug only counts while the method is AUDIO.
            if (deviceConnectionMethod == CardReader.ConnectionMethod.AUDIO) {
                handleDisconnected();
            }
        }
    };

    /**
     * Low battery outside of a command is passed on as a reader notification.
     */
    transient GenericEventListenerWithParam<BBDeviceController.BatteryStatus> onBatteryLow = new GenericEventListenerWithParam<BBDeviceController.BatteryStatus>() {
        @Override
        public void onEvent(BBDeviceController.BatteryStatus batteryStatus) {
            fireCardReaderNotificationEvent(BBPOSUtilities.translateBatteryStatusToError(batteryStatus));
        }
    };

    private BBPOSDeviceCardReaderController() {
    }

    /**
     * The controller is created once; it follows the app going to the background and back.
     */
    public static synchronized BBPOSDeviceCardReaderController getInstance() {
        // The class lock keeps two threads from both creating a controller and registering two
        // backgrounding listeners; later calls return the first instance.
        if (instance == null) {
            instance = new BBPOSDeviceCardReaderController();
            AppBackgroundingManager.get().registerListener(new BackgroundConnectionStateListener());
        }
        return instance;
    }

    public static BBDeviceController getController() {
        // Reader control lives in BBPOSDeviceEventDispatch, and release drops it with
        // releaseController, so the methods here fetch it on each use.
        return BBPOSDeviceEventDispatch.getController();
    }

    public static BBPOSDeviceEventDispatch getEventDispatch() {
        return BBPOSDeviceEventDispatch.getInstance();
    }

    @Override
    public boolean isPollingForConnection() {
        return false;
    }

    //region Connection Methods
    @Override
    public void connectOther(CardReader.ConnectionMethod connectionMethod) {
        // Only SERIAL and USB open here; any other method, BLUETOOTH and AUDIO included, throws
        // NotSupportedException before the status changes or any event fires.
        if (connectionMethod == CardReader.ConnectionMethod.SERIAL) {
            openTransport("startSerial", "onSerialConnected", new SerialConnectListener(this));
        } else if (connectionMethod == CardReader.ConnectionMethod.USB) {
            openTransport("startUsb", "onUsbConnected", new UsbConnectListener(this));
        } else {
            throw new NotSupportedException("Interface not supported");
        }
    }

    @Override
    public void connectAudioJack() {
        openTransport("startAudio", "onAudioDevicePlugged", new AudioConnectListener(this));
    }

    /**
     * Scans for bluetooth readers whose name starts with the given name.
     */
    @Override
    public void connectBluetooth(String bluetoothName, MultipleBluetoothDevicesFoundListener multipleBluetoothDevicesFoundListener) {
        // A null name becomes an empty name list, the same scan that connectBluetooth without a
        // name runs.
        scanBluetooth(bluetoothName == null ? new String[0] : new String[]{bluetoothName}, multipleBluetoothDevicesFoundListener);
    }

    @Override
    public void connectBluetooth(MultipleBluetoothDevicesFoundListener multipleBluetoothDevicesFoundListener) {
        scanBluetooth(new String[0], multipleBluetoothDevicesFoundListener);
    }

    /**
     * Only a scan result whose name contains the serial id is connected.
     */
    @Override
    public void connectBluetoothWithSerialId(String serialId) {
        // No listener is passed, so if several scan results come back the first one is connected
        // instead of asking the caller.
        scanBluetooth(new String[]{serialId}, null);
    }

    @Override
    public void connectSpecificBluetoothDevice(final BluetoothDevice bluetoothDevice) {
        // After a scan this finds CONNECTING already set, so the connecting event is not fired a
        // second time.
        startConnecting();
        // Shared by the link error and the timeout so both end the attempt the same way: status
        // DISCONNECTED, then the connect-failed event.
        final MeaningfulErrorListener connectFailed = new MeaningfulErrorListener() {
            @Override
            public void onError(MeaningfulError error) {
                deviceConnectionStatus = ConnectionStatus.DISCONNECTED;
                fireCardReaderConnectFailedEvent(error);
            }
        };
        new BBPOSDeviceWorkflowAction("connectBT", bluetoothDevice)
                .handleConnectionEventsManually()
                .onCompletionEvent("onBTConnected", new GenericEventListenerWithParam<BluetoothDevice>() {
                    @Override
                    public void onEvent(BluetoothDevice connected) {
                        // An open link is not yet a connection: the device info read completes it,
                        // using the device that was requested rather than the event's argument.
                        getDeviceInfo(new BluetoothConnectListener(BBPOSDeviceCardReaderController.this, bluetoothDevice));
                    }
                })
                .onUnanticipatedError(connectFailed)
                .setTimeout(DEFAULT_BLUETOOTH_CONNECTION_TIMEOUT, new TimeoutErrorListener(connectFailed))
                .execute();
    }

    @Override
    public void disconnectReader() {
        // DISCONNECTING holds only while the transport is told to stop; handleDisconnected at the
        // end sets DISCONNECTED.
        deviceConnectionStatus = ConnectionStatus.DISCONNECTING;
        // Removed before disconnectBT so the requested drop does not also reach the bluetooth
        // listener and report a second disconnect.
        getEventDispatch().unsubscribeSpecificEvent("onBTDisconnected", onBluetoothDeviceDisconnected);
        if (deviceConnectionMethod == CardReader.ConnectionMethod.BLUETOOTH) {
            getController().disconnectBT();
        } else if (deviceConnectionMethod == CardReader.ConnectionMethod.AUDIO) {
            getController().stopAudio();
        } else if (deviceConnectionMethod == CardReader.ConnectionMethod.SERIAL) {
            // Serial and USB stop through workflow actions whose completion is ignored; only
            // errors reach a listener.
            new BBPOSDeviceWorkflowAction("stopSerial").onCompletionEvent("onSerialDisconnected", new NoOpEventListener())
                    .onUnanticipatedError(new StopSerialErrorListener()).execute();
        } else if (deviceConnectionMethod == CardReader.ConnectionMethod.USB) {
            new BBPOSDeviceWorkflowAction("stopUsb").onCompletionEvent("onUsbDisconnected", new NoOpEventListener())
                    .onUnanticipatedError(new StopUsbErrorListener()).execute();
        }
        // Runs for every method, UNSPECIFIED included, so the disconnected event always fires
        // here.
        handleDisconnected();
    }

    @Override
    public void release() {
        // Any status other than CONNECTED, such as CONNECTING, skips disconnectReader, so release
        // fires no disconnected event.
        if (getConnectionStatus() == ConnectionStatus.CONNECTED) {
            disconnectReader();
        }
        unsubscribeAllCardReaderListeners();
        // Last step, because disconnectReader above still calls getController.
        BBPOSDeviceEventDispatch.releaseController();
    }

    @Override
    public void getBatteryStatus(TaskWithReturnValueListener<String> taskWithReturnValueListener) {
        // Battery level comes from the device info command also used to connect;
        // COMM_LINK_UNINITIALIZED is named as anticipated but reaches the same error forwarder as
        // any other error.
        new BBPOSDeviceWorkflowAction("getDeviceInfo")
                .onCompletionEvent("onReturnDeviceInfo", new BatteryStatusListener(taskWithReturnValueListener))
                .onAnticipatedError(EnumSet.of(BBDeviceController.Error.COMM_LINK_UNINITIALIZED), new TaskErrorForwarder(taskWithReturnValueListener))
                .onUnanticipatedError(new TaskErrorForwarder(taskWithReturnValueListener))
                .onInterrupted(new TaskInterruptedListener(taskWithReturnValueListener))
                .setTimeout(DEFAULT_COMMAND_TIMEOUT, new TaskTimeoutListener(taskWithReturnValueListener))
                .execute();
    }
    //endregion Connection Methods

    /**
     * Asks the reader whether it is still there; completes with its answer.
     */
    public void isDeviceHere(TaskWithReturnValueListener<Boolean> taskWithReturnValueListener) {
        new BBPOSDeviceWorkflowAction("isDeviceHere")
                .onCompletionEvent("onDeviceHere", new DeviceHereResultListener(taskWithReturnValueListener))
                .onUnanticipatedError(new TaskErrorForwarder(taskWithReturnValueListener))
                .setTimeout(DEFAULT_COMMAND_TIMEOUT, new TaskTimeoutListener(taskWithReturnValueListener))
                .execute();
    }

    /**
     * Connects again the way the last reader was connected.
     */
    public void tryReconnectDevice() {
        log.trace("bbposDevice-->tryReconnectDevice-->" + deviceConnectionMethod);
        // Bluetooth needs the remembered device; with none, control falls to the last branch and
        // the attempt ends as a disconnect.
        if (deviceConnectionMethod == CardReader.ConnectionMethod.BLUETOOTH && lastBluetoothDevice != null) {
            connectSpecificBluetoothDevice(lastBluetoothDevice);
        } else if (deviceConnectionMethod == CardReader.ConnectionMethod.AUDIO) {
            connectAudioJack();
        } else if (deviceConnectionMethod == CardReader.ConnectionMethod.SERIAL || deviceConnectionMethod == CardReader.ConnectionMethod.USB) {
            // These are exactly the methods connectOther accepts, so it does not throw here.
            connectOther(deviceConnectionMethod);
        } else {
            // Nothing to reconnect to, e.g. UNSPECIFIED after an earlier handleDisconnected.
            handleDisconnected();
        }
    }

    /**
     * Passes the reader's notifications between commands on to the notification listeners.
     */
    void startMonitoringCardReaderNotificationEvents() {
        // The two field listeners are the same objects on every call, while a new
        // UnhandledErrorLogger is created each time this runs.
        getEventDispatch().subscribeSpecificEvent("onBatteryLow", onBatteryLow);
        getEventDispatch().subscribeSpecificEvent("onAudioDeviceUnplugged", onAudioDeviceUnplugged);
        getEventDispatch().subscribeSpecificEvent("onError", new UnhandledErrorLogger());
    }

    /**
     * A scan that goes on to connect the reader it found reports connecting once.
     */
    private void startConnecting() {
        if (deviceConnectionStatus != ConnectionStatus.CONNECTING) {
            deviceConnectionStatus = ConnectionStatus.CONNECTING;
            fireCardReaderConnectingEvent();
        }
    }

    private void handleDisconnected() {
        // Status and method are reset before the event fires, so listeners of the event already
        // read DISCONNECTED and UNSPECIFIED.
        deviceConnectionStatus = ConnectionStatus.DISCONNECTED;
        deviceConnectionMethod = CardReader.ConnectionMethod.UNSPECIFIED;
        fireCardReaderDisconnectedEvent();
    }

    /**
     * Opens a wired transport, then reads the device info once the reader reports it is there.
     */
    private void openTransport(String command, String connectedEvent, final TaskWithReturnValueListener connectComplete) {
        startConnecting();
        // All wired transports, audio included, share DEFAULT_USB_CONNECTION_TIMEOUT; errors and
        // timeout go to connectComplete, not to the connect-failed event used for bluetooth.
        new BBPOSDeviceWorkflowAction(command)
                .handleConnectionEventsManually()
                .onCompletionEvent(connectedEvent, new GenericEventListener() {
                    @Override
                    public void onEvent() {
                        getDeviceInfo(connectComplete);
                    }
                })
                .onUnanticipatedError(new TaskErrorForwarder(connectComplete))
                .setTimeout(DEFAULT_USB_CONNECTION_TIMEOUT, new TaskTimeoutListener(connectComplete))
                .execute();
    }

    /**
     * Scans for bluetooth readers: a single reader found is connected, several are handed to the
     * listener to pick from (or, without a listener, the first is connected).
     */
    private void scanBluetooth(String[] names, final MultipleBluetoothDevicesFoundListener multipleBluetoothDevicesFoundListener) {
        startConnecting();
        final MeaningfulErrorListener scanFailed = new MeaningfulErrorListener() {
            @Override
            public void onError(MeaningfulError error) {
                deviceConnectionStatus = ConnectionStatus.DISCONNECTED;
                fireCardReaderConnectFailedEvent(error);
            }
        };
        // Scan length is the bluetooth timeout divided by 1000, e.g. 30000 gives 30.
        new BBPOSDeviceWorkflowAction("startBTScan", names, DEFAULT_BLUETOOTH_CONNECTION_TIMEOUT / 1000)
                .handleConnectionEventsManually()
                .onCompletionEvent("onBTReturnScanResults", new GenericEventListenerWithParam<List<BluetoothDevice>>() {
                    @Override
                    public void onEvent(List<BluetoothDevice> devices) {
                        // The scan is stopped as soon as results arrive, before any connect
                        // starts.
                        getController().stopBTScan();
                        // Null or empty results fail with noDeviceFound through the same listener
                        // as a scan error.
                        if (devices == null || devices.isEmpty()) {
                            scanFailed.onError(CommonErrors.Devices.noDeviceFound);
                        } else if (devices.size() == 1 || multipleBluetoothDevicesFoundListener == null) {
                            connectSpecificBluetoothDevice(devices.get(0));
                        } else {
                            // The attempt stops here with the status still CONNECTING; the caller
                            // picks a device, for example by passing it to
                            // connectSpecificBluetoothDevice.
                            multipleBluetoothDevicesFoundListener.onMultipleBluetoothDevicesFound(devices);
                        }
                    }
                })
                .onUnanticipatedError(scanFailed)
                .setTimeout(DEFAULT_BLUETOOTH_CONNECTION_TIMEOUT + DEFAULT_COMMAND_TIMEOUT, new TimeoutErrorListener(scanFailed))
                .execute();
    }

    /**
     * Reads the reader's device info and completes with the BBPOSDevice made from it.
     */
    private void getDeviceInfo(TaskWithReturnValueListener taskWithReturnValueListener) {
        new BBPOSDeviceWorkflowAction("getDeviceInfo")
                .onCompletionEvent("onReturnDeviceInfo", new DeviceInfoListener(taskWithReturnValueListener))
                .onAnticipatedError(EnumSet.of(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, BBDeviceController.Error.CMD_NOT_AVAILABLE), new DeviceInfoNotStartedListener(taskWithReturnValueListener))
                .onUnanticipatedError(new DeviceInfoErrorListener(taskWithReturnValueListener))
                .onInterrupted(new TaskInterruptedListener(taskWithReturnValueListener))
                .setTimeout(DEFAULT_COMMAND_TIMEOUT, new TaskTimeoutListener(taskWithReturnValueListener))
                .execute();
    }
}
