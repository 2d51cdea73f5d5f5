package com.bbpos.bbdevice;

import android.media.AudioManager;

public final class VolumeTask implements Runnable {
    public final int mode;
    public final AudioManager audioManager;

    public VolumeTask(final AudioManager audioManager, final int mode) {
        this.mode = mode;
        this.audioManager = audioManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                audioManager.setStreamVolume(3, 0, 1);
                return;
            case 1:
                audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3) - Config.volumeOffset, 1);
                return;
            case 2:
                audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3) - Config.volumeOffset, 1);
                return;
            default:
                int level = CharacterSet.VolumeState.level;

                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                audioManager.setStreamVolume(3, 0, 0);
                return;
        }
    }

}
