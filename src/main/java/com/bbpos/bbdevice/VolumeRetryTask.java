/*
 * Repeatedly sets the music stream (stream 3) to a target volume, with the volume UI shown, until
 * the read-back matches or ten attempts have been made. Both opcodes run the same loop and differ
 * only in the marker written to the log.
 */
package com.bbpos.bbdevice;

import android.media.AudioManager;

public final class VolumeRetryTask implements Runnable {
    public final int opcode;
    public final SwipeDeviceController controller;
    public final AudioManager audioManager;
    public final int volume;

    public VolumeRetryTask(SwipeDeviceController controller, AudioManager audioManager, int n, int n2) {
        this.opcode = n2;
        this.controller = controller;
        this.audioManager = audioManager;
        this.volume = n;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                int n = 0;
                // Retry up to 10 times until the stream volume sticks
                do {
                    this.audioManager.setStreamVolume(3, this.volume, 1);
                    DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: " + this.volume + " (7)");
                    // The count is checked before sleeping, so at most ten sets and nine
                    // one-second sleeps happen, and the result of the tenth set is not read back.
                    if (++n >= 10) {
                        return;
                    }
                    try {
                        // An interrupted sleep is ignored, and the loop goes on to the read-back
                        // check.
                        Thread.sleep(1000L);
                    }
                    catch (Exception exception) {}
                } while (this.audioManager.getStreamVolume(3) != this.volume);
                return;
            }
        }
        int n = 0;
        do {
            this.audioManager.setStreamVolume(3, this.volume, 1);
            DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: " + this.volume + " (3)");
            if (++n >= 10) {
                return;
            }
            try {
                Thread.sleep(1000L);
            }
            catch (Exception exception) {}
        } while (this.audioManager.getStreamVolume(3) != this.volume);
    }
}
