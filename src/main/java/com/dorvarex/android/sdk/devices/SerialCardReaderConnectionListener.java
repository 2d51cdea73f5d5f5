package com.dorvarex.android.sdk.devices;

/**Connection listener that connects over a serial port*/
public interface SerialCardReaderConnectionListener<T extends CardReader> extends CardReaderConnectionListener<T> {
}
