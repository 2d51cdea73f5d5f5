// Stands in for the reader maker's audio-jack link: commands go to the reader on the jack (standin.device.landi.SwipeReader), not through an audio modem.
package com.landicorp.emv.comm.api;

import android.content.Context;

import com.landicorp.download.download;

import java.util.List;

import standin.device.landi.SwipeReader;

public class AudioJackManager extends CommunicationManagerBase {
    /** The one audio jack manager. */
    public static AudioJackManager n;

    private final Context context;
    private CommunicationCallBack callBack;
    private boolean open;

    public AudioJackManager(Context context) {
        this.context = context;
    }

    @Override
    public synchronized int cancelExchange() {
        SwipeReader reader = SwipeReader.onJack;
        if (!open || reader == null) {
            return -1;
        }
        reader.cancel();
        return 0;
    }

    @Override
    public synchronized void closeDevice() {
        open = false;
    }

    @Override
    public synchronized void release() {
        open = false;
        callBack = null;
    }

    @Override
    public void downloadFirmware(String filePath, DownloadCallback downloadCallback) {
        new download().k(this, filePath, downloadCallback);
    }

    @Override
    public int exchangeData(List<Byte> data) {
        return exchangeData(data, 10000L, callBack);
    }

    @Override
    public synchronized int exchangeData(List<Byte> data, long timeOut, CommunicationCallBack callBack) {
        SwipeReader reader = SwipeReader.onJack;
        if (!open || reader == null) {
            return -2;
        }
        byte[] command = new byte[data.size()];
        for (int i = 0; i < command.length; i++) {
            command[i] = data.get(i);
        }
        return reader.exchange(command, timeOut, callBack);
    }

    @Override
    public CommunicationCallBack getCallBack() {
        return callBack;
    }

    @Override
    public int getCommunicationMode() {
        return 1;
    }

    @Override
    public DeviceCommunicationChannel getChannel() {
        return DeviceCommunicationChannel.AUDIOJACK;
    }

    /**
     * A reader is connected while one is plugged into the jack.
     */
    @Override
    public boolean isConnected() {
        return SwipeReader.onJack != null;
    }

    /**
     * 0 when a reader on the jack answers the handshake, 3 (handshake failed) when none is plugged in.
     */
    @Override
    public synchronized int openDevice(String deviceName, CommunicationCallBack callBack) {
        if (SwipeReader.onJack == null) {
            return 3;
        }
        this.callBack = callBack;
        open = true;
        return 0;
    }

    @Override
    public synchronized void setCallBack(CommunicationCallBack callBack) {
        this.callBack = callBack;
    }
}
