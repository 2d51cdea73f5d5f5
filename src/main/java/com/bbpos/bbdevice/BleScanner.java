package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;

/**
 * The second engine's BLE link: scanning, the GATT connection and the packet it resends until the
 * reader answers.
 */
abstract class BleScanner {
    /**
     * Static, so one lock is shared by every scanner instance.
     */
    public static final Object lock = new Object();

    /**
     * The controller that emit hands events to.
     */
    public final BBDeviceController controller;

    /**
     * Set from connecting until the reader has answered its first command.
     */
    public boolean bleInitPending;

    /**
     * Resends of pendingPacket so far.
     */
    public int retryCount;

    public DeviceMessage pendingPacket;

    /**
     * STATE_NONE is the only state defined, so a new scanner always starts in it.
     */
    public BleState state = BleState.STATE_NONE;

    protected BleScanner(BBDeviceController controller) {
        this.controller = controller;
    }

    public void setState(BleState state) {
        this.state = state;
    }

    /**
     * Hands the event to the controller.
     */
    public void emit(BBDeviceController.ControllerEvent event) {
        // Only the BTv2 disconnection reaches the controller here; emit drops every other event.
        if (event == BBDeviceController.ControllerEvent.NotifyOnBTv2Disconnected) {
            controller.notifyBluetoothState(false);
        }
    }

    public abstract void connectDevice();

    public abstract void disconnect();

    /**
     * Readies the link for a resend.
     */
    public abstract void prepare();

    public abstract void send(DeviceMessage message);

    /**
     * Ends the exchange of pendingPacket.
     */
    public abstract void finish();

    /**
     * A reader seen by the LE scan, with its advertisement.
     */
    public abstract void onDeviceFound(BluetoothDevice device, byte[] scanRecord);

    public enum BleState {
        STATE_NONE
    }

    /**
     * Hands the LE scan's results to the scanner.
     */
    public static final class ScanListener {
        public final BleScanner resultHandler;

        public ScanListener(BleScanner resultHandler) {
            this.resultHandler = resultHandler;
        }
    }

    /**
     * Watches the first exchange after connecting.
     */
    public static final class BleInitMonitor {
        public final BleScanner scanner;

        public BleInitMonitor(BleScanner scanner) {
            this.scanner = scanner;
        }
    }
}
