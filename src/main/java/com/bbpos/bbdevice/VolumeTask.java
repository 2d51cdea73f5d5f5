/*
 * Sets the music stream volume through the given AudioManager, with mode picking the target level.
 */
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
                // Mode 0 mutes the stream and shows the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                return;
            case 1:
                // Modes 1 and 2 do the same thing: the stream maximum minus Config.volumeOffset.
                // With a maximum of 15 and an offset of 2, that is 13.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - Config.volumeOffset, AudioManager.FLAG_SHOW_UI);
                return;
            case 2:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - Config.volumeOffset, AudioManager.FLAG_SHOW_UI);
                return;
            default:
                int level = CharacterSet.VolumeState.level;

                try {
                    // Other modes wait 300 ms first. An interrupt is printed, and the mute still
                    // runs.
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Flags 0 mutes without showing the volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                return;
        }
    }

}
