/*
 * Runs one of several actions, chosen by an integer opcode, against a target object and a
 * serializable payload given at construction. Opcode 0 restarts a Bluetooth scan with new name
 * filters, 1 sends a data chunk and 2 sends an APDU through the swipe controller, and any other
 * value forwards the payload bytes to BBDeviceController.dispatchData. The meaning of target,
 * payload and length changes with the opcode, so the caller must pass the types each branch casts
 * to, or run() throws ClassCastException.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public final class ApduTask implements Runnable {
    /**
     * Selects the branch in run(); it is the last constructor argument, not the first.
     */
    public final int opcode;
    public final Object target;
    public final Serializable payload;
    /**
     * Used as the scan timer value for opcode 0, the byte count taken from the payload for opcode
     * 1, the APDU length for opcode 2 and the data length for the default dispatch.
     */
    public final int length;

    public ApduTask(Object object, Serializable serializable, int n, int n2) {
        this.opcode = n2;
        this.target = object;
        this.payload = serializable;
        this.length = n;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                BleScanner scanner = (BleScanner) this.target;
                String[] arrstring = (String[]) this.payload;
                // The scan is stopped before the filters are replaced and the scan is prepared, so
                // the restart below runs with the new filters.
                scanner.stopScanning();
                scanner.deviceNameFilters = arrstring;
                scanner.prepareScan();
                BluetoothAdapter bluetoothAdapter = scanner.adapter;
                // A classic discovery that is already running is cancelled first, so
                // startDiscovery begins a fresh one.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                bluetoothAdapter.startDiscovery();
                scanner.startLeScan();
                (scanner.scanTimeoutThread = scanner.new ScanTimeoutThread(this.length)).start();
                return;
            }
            case 1: {
                SwipeDeviceController controller = (SwipeDeviceController) this.target;
                byte[] arrby = (byte[]) this.payload;
                if (!controller.isReady()) {
                    return;
                }
                if (SwipeDeviceController.usingAudio) {
                    controller.notifyFailure(DeviceCommander.ErrorCode2.CMD_NOT_AVAILABLE, "");
                    return;
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioSettings.commandHeader);
                // Number of 240-byte chunks, then the running chunk index
                int n = (int) Math.ceil((double) SwipeDeviceController.secondaryBuffer.length / 240.0);
                // For example, a 500-byte secondary buffer gives ceil(500 / 240) = 3. write(int)
                // keeps only the low eight bits, so a count above 255 would wrap.
                outputStream.write(n);
                // The shared static chunkIndex is incremented before it is written, so the byte
                // sent is the updated value, and the counter carries over between tasks.
                outputStream.write(++SwipeDeviceController.chunkIndex);
                // Only the first length bytes of the payload are sent; a length larger than the
                // array makes write throw IndexOutOfBoundsException.
                outputStream.write(arrby, 0, this.length);
                SwipeDeviceController.stateMonitor.reset();
                boolean bl = SwipeDeviceController.startCommand(new DeviceCommand((byte) 104, outputStream.toByteArray()));
                if (bl)
                    return;
                controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
            case 2: {
                SwipeDeviceController controller = (SwipeDeviceController) this.target;
                String string = (String) this.payload;
                if (!controller.isReady()) {
                    return;
                }
                // On the audio path the APDU is not framed here: it goes to the active device's
                // delegate as a hex string plus its length, under that device's lock.
                if (SwipeDeviceController.usingAudio) {
                    Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
                    hashtable.put("apdu", string);
                    hashtable.put("apduLength", this.length);
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.delegate.sendApdu(hashtable);
                        return;
                    }
                }
                SwipeDeviceController.debugMode = false;
                SwipeDeviceController.stateMonitor.reset();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The length is written as two big-endian bytes ahead of the APDU; for example,
                // 300 gives 0x01 and then 0x2C.
                outputStream.write((byte) (this.length >> 8 & 255));
                outputStream.write((byte) (this.length & 255));
                if (!HexUtil.isHexString(string)) {
                    controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                byte[] arrby = HexUtil.hexToBytes(string);
                outputStream.write(arrby, 0, arrby.length);
                boolean bl = SwipeDeviceController.startCommand(new DeviceCommand((byte) 120, outputStream.toByteArray()));
                if (bl)
                    return;
                controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                return;
            }
        }
        // Reached for any opcode other than 0, 1 or 2.
        BBDeviceController.dispatchData((BBDeviceController) this.target, (byte[]) this.payload, this.length);
    }
}
