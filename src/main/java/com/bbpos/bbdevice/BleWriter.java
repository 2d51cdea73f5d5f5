/*
 * Sends bytes over Bluetooth LE. It splits them into chunks of mtu minus 5 bytes and writes each
 * one as the value of a GATT characteristic, keeping writes at least 8 ms apart. After each chunk
 * it waits on the shared writeLock for up to 3000 ms. In extended mode it uses the secondary
 * characteristic and waits only 200 ms. write is synchronized, so calls on one writer send their
 * chunks one call after another. setMtu changes the chunk size for later writes.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

final class BleWriter extends DataWriter {

    public final Object writeLock;

    public final BluetoothGatt gatt;

    public final BluetoothGattCharacteristic characteristic;

    public final BluetoothGattCharacteristic secondaryCharacteristic;

    /**
     * The default of 100 gives 95-byte chunks until setMtu is called.
     */
    public int mtu = 100;

    /**
     * Time of the last characteristic write in milliseconds, shared by both branches for the 8 ms
     * spacing.
     */
    public long lastWriteTime = 0;

    public BleWriter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Object writeLock, BluetoothGattCharacteristic secondaryCharacteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.secondaryCharacteristic = secondaryCharacteristic;
        this.writeLock = writeLock;
    }

    @Override
    public final void close() {
    }

    public final void setMtu(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public final synchronized void write(byte[] data) {
        if (!CommandSession.extendedMode) {
            // Example: mtu 100 gives chunkSize 95, so 200 bytes go out as 95, 95 and 10.
            int chunkSize = this.mtu - 5;
            byte[] chunk = new byte[Math.min(chunkSize, data.length)];
            int offset = 0;
            while (offset < data.length) {
                int min = Math.min(chunkSize, data.length - offset);
                // The array is reused and reallocated only when the remaining length differs,
                // which happens just for a shorter last chunk.
                if (chunk.length != min) {
                    chunk = new byte[Math.min(chunkSize, data.length - offset)];
                }
                System.arraycopy(data, offset, chunk, 0, chunk.length);
                this.characteristic.setValue(chunk);
                // Keep at least 8 ms between characteristic writes
                long elapsed = System.currentTimeMillis() - this.lastWriteTime;
                if (elapsed < 8) {
                    try {
                        Thread.sleep(8 - elapsed);
                    } catch (Exception e) {
                    }
                }
                this.lastWriteTime = System.currentTimeMillis();
                this.gatt.writeCharacteristic(this.characteristic);
                synchronized (this.writeLock) {
                    try {
                        // Waits up to 3 s for a notify on writeLock, and the loop advances whether
                        // or not one came.
                        this.writeLock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    offset += chunkSize;
                }
            }
        } else {
            // Extended mode writes through the secondary characteristic, uses a fresh array per
            // chunk and waits only 200 ms.
            int chunkSize = this.mtu - 5;
            int offset = 0;
            while (offset < data.length) {
                byte[] chunk = new byte[Math.min(chunkSize, data.length - offset)];
                System.arraycopy(data, offset, chunk, 0, chunk.length);
                this.secondaryCharacteristic.setValue(chunk);
                long elapsed = System.currentTimeMillis() - this.lastWriteTime;
                if (elapsed < 8) {
                    try {
                        Thread.sleep(8 - elapsed);
                    } catch (Exception e) {
                    }
                }
                this.lastWriteTime = System.currentTimeMillis();
                this.gatt.writeCharacteristic(this.secondaryCharacteristic);
                synchronized (this.writeLock) {
                    try {
                        this.writeLock.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                offset += chunkSize;
            }
        }
        // On the platform type checked here, and outside extended mode, finalization and garbage
        // collection are requested after each full write.
        if (CharacterSet.platform == CharacterSet.PlatformType.Payfun && !CommandSession.extendedMode) {
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();
        }
    }
}
