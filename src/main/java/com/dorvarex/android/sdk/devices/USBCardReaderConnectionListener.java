package com.dorvarex.android.sdk.devices;

/**Connection listener that connects over USB*/
public interface USBCardReaderConnectionListener<T extends CardReader> extends CardReaderConnectionListener<T> {
}
