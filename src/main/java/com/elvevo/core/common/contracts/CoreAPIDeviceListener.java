/*
 * Callback contract, extending the error listener, through which device events reach the caller.
 * It covers errors and failed connections, connect and disconnect with device info maps, button
 * presses, and auto-configuration progress text. It also prompts the caller to pick an
 * application, a Bluetooth device or a serial port from a list.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

public interface CoreAPIDeviceListener extends CoreAPIErrorListener
{
    void onDeviceError(CoreDeviceError error, String deviceErrorDetails);

    void onDeviceConnectionError();

    void onDeviceConnected(DeviceEnum device, HashMap<String, String> deviceInfo);

    void onDeviceDisconnected(DeviceEnum device);

    void onDeviceInfoReturned(HashMap<String, String> deviceInfo);

    void onButtonPressed(Button button);

    void onSelectApplication(ArrayList<String> applications);

    void onSelectBTDevice(ArrayList<Object> btDeviceList);

    void onSelectSerialPort(ArrayList<String> comPortList);

    void onAutoConfigProgressUpdate(String message);
}
