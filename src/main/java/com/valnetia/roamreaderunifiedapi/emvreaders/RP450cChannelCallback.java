/*
 * Receives the Landi communication layer's callbacks for send completion, received data, progress,
 * timeouts and errors. onSendOk and onProgress return normally, while the other handlers end by
 * throwing.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.landicorp.emv.comm.api.CommunicationCallBack;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

class RP450cChannelCallback implements CommunicationCallBack {

    @Override
    public final void onTimeout() {
        throw null;
    }

    @Override
    public final void onSendOk() {
    }

    @Override
    public final void onReceive(byte[] data) {
        byte[] bytes = data;
        // A null array fails here at bytes.length, before any hex conversion.
        int length = bytes.length;
        Object hex = HexUtils.bytesToHex(bytes);
        throw null;
    }

    @Override
    public final void onProgress(byte[] data) {
        byte[] bytes = data;
        int length = bytes.length;
        Object hex = HexUtils.bytesToHex(bytes);
    }

    @Override
    public final void onError(int errorId, String errorMessage) {
        if ((errorId == 17)
                || (errorId == 16)
                || (errorId == 15) || (errorId == 14)) {
            throw null;
        } else {
            throw null;
        }
    }
}
