/*
 * Sends one block of data to the device as a step in a larger transfer, on a worker thread, after
 * the controller's waitForResponse check lets it proceed. When SwipeDeviceController.usingAudio is
 * set and a table is given, it rewrites the cipher, key-source, padding and key-usage entries from
 * DeviceCommander enums into the matching CharacterSet enums. It then passes the table to the
 * active device's driver under that device's monitor; with no table it passes the shared
 * dataBuffer instead. Otherwise it frames this slice as a numbered chunk packet and starts a
 * device command, reporting DEVICE_BUSY if the command is refused.
 */
package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Holds one send request in final fields, and each call to run makes one send attempt with them.
 */
public final class DataSendTask implements Runnable {
    /**
     * The table is kept by reference, so the in-place rewrites done by run on the audio path
     * change the caller's own table.
     */
    public DataSendTask(SwipeDeviceController swipeDeviceController, Hashtable hashtable, byte[] bArr, int i) {
        this.controller = swipeDeviceController;
        this.params = hashtable;
        this.data = bArr;
        this.length = i;
    }

    public final SwipeDeviceController controller;
    public final Hashtable params;
    /**
     * Bytes for this chunk. Only the first length bytes are copied into the packet, so length
     * above data.length makes the stream write throw IndexOutOfBoundsException.
     */
    public final byte[] data;
    public final int length;

    @Override
    public final void run() {
        // When waitForResponse returns false, the task does nothing and reports no failure.
        if (this.controller.waitForResponse()) {
            if (SwipeDeviceController.usingAudio) {
                Hashtable params = this.params;
                // A non-null table carries key parameters. A null table sends the shared
                // dataBuffer through the else branch, and this.data and this.length go unused
                // there.
                if (params != null) {
                    try {
                        // Convert the public enum values into the device's own types
                        if (params.containsKey("encryptionMethod")) {
                            // A value of another type under this key throws ClassCastException
                            // here, which the catch below reports as INPUT_INVALID.
                            DeviceCommander.CipherMode cipherMode = (DeviceCommander.CipherMode) params.get("encryptionMethod");
                            // Stays null for a null input or for a constant with no case below.
                            // Hashtable.put then throws NullPointerException on that null, which
                            // the catch also reports as INPUT_INVALID.
                            CharacterSet.EncryptionMethod encryptionMethod = null;
                            if (cipherMode != null) {
                                switch (cipherMode) {
                                    case AES_CBC:
                                        encryptionMethod = CharacterSet.EncryptionMethod.AES_CBC;
                                        break;
                                    case AES_ECB:
                                        encryptionMethod = CharacterSet.EncryptionMethod.AES_ECB;
                                        break;
                                    case AES_CMAC:
                                        encryptionMethod = CharacterSet.EncryptionMethod.AES_CMAC;
                                        break;
                                    case MAC_ANSI_X9_19:
                                        encryptionMethod = CharacterSet.EncryptionMethod.MAC_ANSI_X9_19;
                                        break;
                                    case MAC_ANSI_X9_9:
                                        encryptionMethod = CharacterSet.EncryptionMethod.MAC_ANSI_X9_9;
                                        break;
                                    case MAC_METHOD_1:
                                        encryptionMethod = CharacterSet.EncryptionMethod.MAC_METHOD_1;
                                        break;
                                    case MAC_METHOD_2:
                                        encryptionMethod = CharacterSet.EncryptionMethod.MAC_METHOD_2;
                                        break;
                                    case TDES_CBC:
                                        encryptionMethod = CharacterSet.EncryptionMethod.TDES_CBC;
                                        break;
                                    case TDES_ECB:
                                        encryptionMethod = CharacterSet.EncryptionMethod.TDES_ECB;
                                        break;
                                }
                            }
                            // Replaces the entry under the same key, so the driver sees the
                            // device-side type and the caller's original value is gone.
                            params.put("encryptionMethod", encryptionMethod);
                        }
                        if (params.containsKey("encryptionKeySource")) {
                            DeviceCommander.KeyDerivationMode keyDerivationMode = (DeviceCommander.KeyDerivationMode) params.get("encryptionKeySource");
                            CharacterSet.KeySource keySource = null;
                            if (keyDerivationMode != null) {
                                switch (keyDerivationMode) {
                                    case BOTH:
                                        keySource = CharacterSet.KeySource.BOTH;
                                        break;
                                    case BY_DEVICE_16_BYTES_RANDOM_NUMBER:
                                        keySource = CharacterSet.KeySource.BY_DEVICE_16_BYTES_RANDOM_NUMBER;
                                        break;
                                    case BY_DEVICE_8_BYTES_RANDOM_NUMBER:
                                        keySource = CharacterSet.KeySource.BY_DEVICE_8_BYTES_RANDOM_NUMBER;
                                        break;
                                    case BY_SERVER_16_BYTES_WORKING_KEY:
                                        keySource = CharacterSet.KeySource.BY_SERVER_16_BYTES_WORKING_KEY;
                                        break;
                                    case BY_SERVER_8_BYTES_WORKING_KEY:
                                        keySource = CharacterSet.KeySource.BY_SERVER_8_BYTES_WORKING_KEY;
                                        break;
                                    case STORED_IN_DEVICE_16_BYTES_KEY:
                                        keySource = CharacterSet.KeySource.STORED_IN_DEVICE_16_BYTES_KEY;
                                        break;
                                }
                            }
                            // Same null rule as the cipher entry: an unmatched or null source ends
                            // in the catch block.
                            params.put("encryptionKeySource", keySource);
                        }
                        if (params.containsKey("encryptionPaddingMethod")) {
                            DeviceCommander.PaddingType paddingType = (DeviceCommander.PaddingType) params.get("encryptionPaddingMethod");
                            CharacterSet.PaddingMethod paddingMethod = null;
                            if (paddingType != null) {
                                switch (paddingType) {
                                    case PKCS7:
                                        paddingMethod = CharacterSet.PaddingMethod.PKCS7;
                                        break;
                                    case ZERO_PADDING:
                                        paddingMethod = CharacterSet.PaddingMethod.ZERO_PADDING;
                                        break;
                                }
                            }
                            // Only PKCS7 and ZERO_PADDING map to a value here; anything else
                            // leaves null and fails at the put.
                            params.put("encryptionPaddingMethod", paddingMethod);
                        }
                        if (params.containsKey("keyUsage")) {
                            DeviceCommander.KeyType keyType = (DeviceCommander.KeyType) params.get("keyUsage");
                            CharacterSet.KeyUsage keyUsage = null;
                            if (keyType != null) {
                                switch (keyType) {
                                    case TAK:
                                        keyUsage = CharacterSet.KeyUsage.TAK;
                                        break;
                                    case TEK:
                                        keyUsage = CharacterSet.KeyUsage.TEK;
                                        break;
                                    case TPK:
                                        keyUsage = CharacterSet.KeyUsage.TPK;
                                        break;
                                }
                            }
                            // The key-usage entry follows the same rewrite rule; entries whose
                            // keys are absent are left untouched.
                            params.put("keyUsage", keyUsage);
                        }
                        // The driver call runs while holding the active device's monitor, the same
                        // one DeviceCommandTask locks, so driver calls from these tasks run one at
                        // a time.
                        CharacterSet device = SwipeDeviceController.activeDevice;
                        synchronized (device) {
                            device.driver.applyKeyParams(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.controller.notifyFailure(DeviceCommander.ErrorCode2.INPUT_INVALID, "");
                    }
                } else {
                    // Builds a new table with a single "data" entry that refers to the shared
                    // buffer.
                    Hashtable hashtable = new Hashtable();
                    hashtable.put("data", SwipeDeviceController.dataBuffer);
                    CharacterSet device = SwipeDeviceController.activeDevice;
                    synchronized (device) {
                        device.driver.applyKeyParams(hashtable);
                    }
                }
            } else {
                // Packet layout: one header byte, the chunk count, the chunk index, then the
                // payload slice.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(AudioSettings.header);
                // Total number of 240-byte chunks, then the index of this chunk
                byteArrayOutputStream.write((int) Math.ceil(SwipeDeviceController.dataBuffer.length / 240.0));
                // The pre-increment bumps the shared static counter before it is written. If the
                // counter starts at 0, successive tasks send 1, 2, 3 until something else resets
                // it.
                byteArrayOutputStream.write(++SwipeDeviceController.chunkIndex);
                byteArrayOutputStream.write(this.data, 0, this.length);
                // Takes the shared state monitor before starting the command, in the same order
                // that the non-audio paths of DeviceCommandTask use.
                SwipeDeviceController.stateMonitor.acquire();
                // A false return from startCommand is the only failure signal on this path, and it
                // becomes DEVICE_BUSY with an empty message.
                if (!SwipeDeviceController.startCommand(new DeviceCommand((byte) 66, byteArrayOutputStream.toByteArray()))) {
                    this.controller.notifyFailure(DeviceCommander.ErrorCode2.DEVICE_BUSY, "");
                }
            }
        }
    }
}
