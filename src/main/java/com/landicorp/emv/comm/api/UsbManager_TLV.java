/*
 * Variant of the HID manager that opens the USB link in TLV mode and exchanges framed packets:
 * outgoing data goes out as a type-17 frame with its length, incoming type-17 frames become
 * onReceive data and type-18 frames become onProgress. Open, close, cancel and the state checks
 * are inherited unchanged.
 */
package com.landicorp.emv.comm.api;

import android.util.Log;

import com.landicorp.usb.parser.ParserThread;

public class UsbManager_TLV extends UsbManager_HID
{
    private static final String TAG = "UsbManager_TLV";

    public static UsbManager_TLV tlvInstance;
    
    @Override 
    public final void onReceive(byte dataType, int recvOne, byte[] recvData) {
        Log.d(TAG, "TLV onReceive: suceess! type:[" + dataType + "]len:[" + recvOne + "]data:[" + recvData + "]");
        if (this.callBack == null) {
            Log.e(TAG, "TLV onReceive: fail, CallBack is null");
            return;
        }
        
        // Only the first recvOne bytes are copied, e.g. recvOne 3 with a 64-byte array delivers 3
        // bytes; a recvOne larger than the array throws ArrayIndexOutOfBoundsException, and any
        // other type is dropped without a callback.
        if( 17 == dataType ){
            byte[] buffer = new byte[recvOne];
            for(int i =0; i < recvOne; i++ ){
                buffer[i] = recvData[i];
            }
            this.callBack.onReceive(buffer);
            Log.d(TAG, "TLV onReceive recvData=" + buffer );
        }
        else if(18 == dataType){
            byte[] buffer = new byte[recvOne];
            for(int i =0; i < recvOne; i++ ){
                buffer[i] = recvData[i];
            }
            this.callBack.onProgress(buffer);
            Log.d(TAG, "TLV onProgress recvData=" + buffer);
        }
    }

    @Override
    public final DeviceCommunicationChannel getChannel() {
        return DeviceCommunicationChannel.USB_TLV;
    }

    /**
     * Keeps the context getInstance stored, so openDevice hands it to the USB singletons.
     */
    protected UsbManager_TLV() {
        super(UsbManager_HID.context);
    }

    /**
     * Exchange data with peripheral device.
     * @param dataBuffer
     *            Data to be sent.
     * @return 0 on success, otherwise the negative send result.
     */
    @Override
    public final int exchangeBytes(byte[] dataBuffer){
        // Unlike the HID version, the payload is framed with type 17 and its length rather than
        // sent as raw reports.
        int ret = usbManagerApi.sendFrame((byte) 17, dataBuffer.length, dataBuffer);
        if (ret < 0) {
            Log.e(TAG, "TLV exchangeData: fail, ret=" + ret);
            return ret;
        }

        Log.d(TAG, "TLV exchangeData: success");
        callBack.onSendOk();
        return 0;
    }
    
    @Override
    public final int openChannel(CommunicationCallBack pCallBack) {

        CommunicationMode mode = CommunicationMode.MODE_DUPLEX;

        // Same flag handling as the parent, but the channel opens in TLV mode.
        int ret = usbManagerApi.open(this, ParserThread.UsbMode.MODE_TLV);
        if (ret == 0) {
            isOpen = true;
            callBack = pCallBack;
            communicationMode = mode;
            Log.d(TAG, "TLV OpenDevice: success");
            isConnected = true;
            return 0;
        } else {
            Log.e(TAG, "TLV OpenDevice: fail, ret=" + ret);
            return ret;
        }
    }
}
