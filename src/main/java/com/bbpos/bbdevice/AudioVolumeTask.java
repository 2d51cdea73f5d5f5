/*
 * Sets the music stream (stream 3). Opcode 0 raises it to the maximum minus
 * AudioSettings.volumeOffset and schedules retries if the change did not take; any other opcode
 * sets it to zero with the volume UI shown.
 */
package com.bbpos.bbdevice;

import android.media.AudioManager;

public final class AudioVolumeTask implements Runnable {
    public final int opcode;
    public final SwipeDeviceController controller;
    public final AudioManager audioManager;

    public AudioVolumeTask(SwipeDeviceController controller, AudioManager audioManager, int n) {
        this.opcode = n;
        this.controller = controller;
        this.audioManager = audioManager;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                int n = this.audioManager.getStreamMaxVolume(3) - AudioSettings.volumeOffset;
                this.audioManager.setStreamVolume(3, n, 0);
                DebugLog.log("[BBDeviceController] [Audio] setStreamVolume: " + n + " (2)");
                // If the read-back differs, a VolumeRetryTask with opcode 1 is posted to the main
                // handler to keep retrying.
                if (this.audioManager.getStreamVolume(3) == n) return;
                SwipeDeviceController.mainHandler.post(new VolumeRetryTask(this.controller, this.audioManager, n, 1));
                return;
            }
        }
        this.audioManager.setStreamVolume(3, 0, 1);
    }
}
