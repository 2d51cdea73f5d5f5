// Stands in for the reader maker's firmware download library: sends the file in blocks, each to be acknowledged with 9000.
package com.landicorp.download;

import com.landicorp.emv.comm.api.CommunicationCallBack;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.emv.comm.api.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class download {
    private static final int BLOCK = 1024;

    /**
     * Errors as the library numbers them: -4 no such file, -5 unreadable, -6 device not open,
     * -8 a block not acknowledged.
     */
    public void k(CommunicationManagerBase manager, String filePath, DownloadCallback callback) {
        File file = new File(filePath);
        if (!file.isFile()) {
            callback.onDownloadError(-4);
            return;
        }
        if (manager == null || !manager.isConnected()) {
            callback.onDownloadError(-6);
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            callback.onDownloadError(-5);
            return;
        }
        int count = (data.length + BLOCK - 1) / BLOCK;
        for (int i = 0; i < count; i++) {
            List<Byte> block = new ArrayList<>();
            for (int j = i * BLOCK; j < Math.min(data.length, (i + 1) * BLOCK); j++) {
                block.add(data[j]);
            }
            if (!acknowledged(manager, block)) {
                callback.onDownloadError(-8);
                return;
            }
            callback.onDownloadProgress(i + 1, count);
        }
        callback.onDownloadComplete();
    }

    private static boolean acknowledged(CommunicationManagerBase manager, List<Byte> block) {
        final BlockingQueue<Boolean> ack = new ArrayBlockingQueue<>(1);
        int sent = manager.exchangeData(block, 10000L, new CommunicationCallBack() {
            @Override public void onError(int code, String message) { ack.offer(false); }
            @Override public void onTimeout() { ack.offer(false); }
            @Override public void onReceive(byte[] response) {
                int n = response.length;
                ack.offer(n >= 2 && response[n - 2] == (byte) 0x90 && response[n - 1] == 0x00);
            }
            @Override public void onSendOk() { }
            @Override public void onProgress(byte[] progress) { }
        });
        try {
            return sent == 0 && Boolean.TRUE.equals(ack.poll(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            return false;
        }
    }
}
