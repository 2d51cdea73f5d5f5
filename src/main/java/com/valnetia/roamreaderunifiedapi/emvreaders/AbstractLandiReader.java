/*
 * Base for card readers driven through the Landi communication library: initialize stores the
 * application context and status handler, gets a CommunicationManagerBase for the inherited
 * channel, and then either opens the device at once (Bluetooth, USB TLV) or, for audio-jack
 * readers that need a pinpad, registers a headset receiver. Firmware updates are carried by two
 * nested classes. FirmwareUpdateStatusHandler waits for the connection and starts the transfer.
 * FirmwareDownloadCallback turns the library's progress, completion and numeric error codes into
 * progress notes and one response map for the caller's DeviceResponseHandler. Both read the
 * inherited channel, communicationManager and statusHandler fields, so initialize must run before
 * a download can start.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;

import com.landicorp.download.download;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.emv.comm.api.DownloadCallback;
import com.valnetia.roamreaderunifiedapi.BaseDeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static com.landicorp.emv.comm.api.CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK;
import static com.landicorp.emv.comm.api.CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH;
import static com.landicorp.emv.comm.api.CommunicationManagerBase.DeviceCommunicationChannel.USB_HID;
import static com.landicorp.emv.comm.api.CommunicationManagerBase.DeviceCommunicationChannel.USB_TLV;

abstract class AbstractLandiReader extends LandiReader implements CommunicationManagerBase.DeviceSearchListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled by initialize from the subclass hooks, so it is null for readers whose
     * getDisplayControl returns null, as the RP45 managers do.
     */
    public DisplayControl displayControl;
    /**
     * Filled the same way from getKeypadControl, and likewise null for the RP45 managers.
     */
    public KeyPadControl keyPadControl;

    @Override
    public boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler) {
        // drop the receiver registered by an earlier initialization
        if (this.requiresPinpad() && this.context != null && this.initialized) {
            // The initialized flag is set true only by the audio-jack pinpad branch below, so this
            // removes only a receiver registered on that path.
            unregisterHeadsetReceiver(this.context, this.headsetReceiver);
        }
        // Keeps the application context rather than the caller's, since it outlives any Activity
        // that passes itself in.
        this.context = context.getApplicationContext();
        this.statusHandler = deviceStatusHandler;
        channel.toString();
        // The manager is chosen by the channel, and it is the same field the firmware update
        // handler later reads to start a download.
        this.communicationManager = CommunicationManagerBase.getInstance(channel, this.context);
        this.displayControl = getDisplayControl();
        this.keyPadControl = getKeypadControl();

        // Bluetooth and USB TLV open right away with no status handler, and audio-jack pinpad
        // readers wait on the headset receiver instead; USB_HID, and audio jack without a pinpad,
        // do neither here.
        if (channel == BLUETOOTH || channel == USB_TLV) {
            openDevice(null, false);
        }
        else if (requiresPinpad() && channel == AUDIOJACK) {
            registerHeadsetReceiver(this.context, this.headsetReceiver);
            this.initialized = true;
        }
        // Reached on every path, so initialize reports success and marks the reader connected
        // without waiting for openDevice to finish.
        connected = true;
        return true;
    }

    public class BluetoothDeviceSearchTask extends AsyncTask<Void, Void, List<Device>>
    {
        @Override
        public final List<Device> doInBackground(Void... voids) {
            List<Device> devices = new ArrayList<>();
            // getDefaultAdapter returns null on hardware without Bluetooth, and then the empty
            // list is returned.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                for (BluetoothDevice device : pairedDevices) {
                    String address = device.getAddress();
                    if (address != null) {
                        // always fails with a NullPointerException
                        throw null;
                    }
                }
            }
            return devices;
        }

        @Override
        public final void onPostExecute(List<Device> devices) {
            for (Device device : devices) {
                // always fails with a NullPointerException
                throw null;
            }
        }
    }

    /**
     * Status handler for a pending firmware update. Disconnection and errors both end the update
     * with CardReaderNotConnected, and the message passed to onError is not forwarded.
     */
    public class FirmwareUpdateStatusHandler implements DeviceStatusHandler {
        /**
         * Passed through unchanged to the download call or to the new handler made for the USB TLV
         * reopen.
         */
        public final String filePath;
        public final DeviceResponseHandler responseHandler;

        public FirmwareUpdateStatusHandler(String filePath, DeviceResponseHandler responseHandler) {
            this.filePath = filePath;
            this.responseHandler = responseHandler;
        }

        @Override
        public final void onDisconnected() {
            notifyResponse(responseHandler, BaseDeviceManager.createErrorResponse(Command.UpdateFirmware, ErrorCode.CardReaderNotConnected));
        }

        @Override
        public final void onError(String message) {
            notifyResponse(responseHandler, BaseDeviceManager.createErrorResponse(Command.UpdateFirmware, ErrorCode.CardReaderNotConnected));
        }

        @Override
        public final void onConnected() {
            // A null manager means initialize has not run, so the update is answered with
            // ReaderNotInitialized.
            if (communicationManager != null) {

                Objects.toString(channel);

                // On USB TLV the download is not started here: the device is opened again and
                // given a new handler with the same file path and response handler.
                if (channel == USB_TLV) {
                    openDevice(new OpenStatusHandler(new FirmwareUpdateStatusHandler(filePath, responseHandler)), channel == USB_TLV);
                } else {

                    // The transfer runs on its own thread so onConnected returns without blocking
                    // for the whole download.
                    new Thread() {
                        @Override
                        public void run() {
                            // Checked again on the worker thread, since initialize can replace the
                            // field between the outer check and this run.
                            CommunicationManagerBase cm = communicationManager;
                            if (cm != null) {
                                // USB_HID goes through the download helper class, while other
                                // channels use the manager's own downloadFirmware; both report
                                // through a FirmwareDownloadCallback bound to the same response
                                // handler.
                                if (channel == USB_HID) {
                                    new download().k(communicationManager, filePath, new FirmwareDownloadCallback(responseHandler));
                                } else {
                                    cm.downloadFirmware(filePath, new FirmwareDownloadCallback(responseHandler));
                                }
                            } else {
                                notifyResponse(responseHandler, BaseDeviceManager.createErrorResponse(Command.UpdateFirmware, ErrorCode.ReaderNotInitialized));
                            }

                        }
                    }.start();

                }
            } else {
                notifyResponse(responseHandler, BaseDeviceManager.createErrorResponse(Command.UpdateFirmware, ErrorCode.ReaderNotInitialized));
            }
        }
    }

    /**
     * Bridges the library's download events to the caller. Progress can arrive many times, but
     * completion or error sends the single final response and then clears the handler reference.
     */
    public class FirmwareDownloadCallback implements DownloadCallback {

        public DeviceResponseHandler responseHandler;

        public FirmwareDownloadCallback(DeviceResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        @Override
        public final void onDownloadProgress(int index, int count) {
            // For example, index 3 and count 10 become the progress text "3/10".
            String message = index + "/" + count;
            notifyProgress(responseHandler, ProgressMessage.UpdatingFirmware, message);
        }

        @Override
        public final void onDownloadComplete() {
            // The success map holds only Command and ResponseCode; no ErrorCode entry is added.
            Map<Parameter, Object> responseData = new EnumMap<>(Parameter.class);
            responseData.put(Parameter.Command, Command.UpdateFirmware);
            responseData.put(Parameter.ResponseCode, ResponseCode.Success);
            notifyResponse(responseHandler, responseData);
            this.responseHandler = null;
            // After success the device status is reported with false, the same call the
            // Bluetooth-disconnected error case makes.
            notifyDeviceStatus(statusHandler, false, null);

        }

        @Override
        public final void onDownloadError(int error) {
            ErrorCode errorCode;

            // Library codes -1 through -15 each map to their own ErrorCode, and any other value,
            // including zero or positives, becomes DOWNLOAD_ERROR_UNKNOWN_ERROR. For example, -12
            // gives DOWNLOAD_ERROR_HANDSHAKE_TIMEOUT.
            switch (error) {
                case -15 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_SUSPEND_FAILED;
                    break;

                case -14 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_SUSPEND_OK;
                    break;

                case -13 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_UNS_FILE_CRC_ERROR;
                    break;

                case -12 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_HANDSHAKE_TIMEOUT;
                    break;

                case -11 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_BLUETOOTH_DISCONNECTED;
                    // This is the only case with a side effect: the status handler hears about it
                    // before the error response is sent.
                    notifyDeviceStatus(statusHandler, false, null);
                    break;

                case -10 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_EXCHANGE_ERROR_STATE;
                    break;

                case -9 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_WRONG_FRAM;
                    break;

                case -8 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_NO_RESPOND_ACK;
                    break;

                case -7 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_IS_DOWNLOADING_STATE;
                    break;

                case -6 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_DEVICE_NOT_OPEN;
                    break;

                case -5 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_FILE_OPERATE_FAILED;
                    break;

                case -4 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_FILEPATH_WRONG;
                    break;

                case -3 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_HANDSHAKE_FAILED;
                    break;

                case -2 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE_IN_UNS;
                    break;

                case -1 :
                    errorCode = ErrorCode.DOWNLOAD_ERROR_NOT_SURPPORT_FILE_TYPE;
                    break;

                default:
                    errorCode = ErrorCode.DOWNLOAD_ERROR_UNKNOWN_ERROR;
                    break;
            }

            // The error map carries three entries: the command, ResponseCode.Error and the mapped
            // ErrorCode.
            Map<Parameter, Object> responseData = new EnumMap<>(Parameter.class);
            responseData.put(Parameter.Command, Command.UpdateFirmware);
            responseData.put(Parameter.ResponseCode, ResponseCode.Error);
            responseData.put(Parameter.ErrorCode, errorCode);
            notifyResponse(responseHandler, responseData);
            this.responseHandler = null;
        }
    }


}
