/*
 * Sends bytes to the device as sound. Each write starts a new thread that encodes the bytes into
 * 8-bit stereo PCM with AudioEncoder and sets the session's pending response waiter timeout to the
 * play time. That thread then forces the music stream volume and plays the samples once through a
 * static AudioTrack. The class-wide LOCK makes plays from every writer run one at a time. Each
 * play holds that lock through its full sleep, so the next play cannot replace audioTrack before
 * then. close stops and releases whatever track is current.
 */
package com.bbpos.bbdevice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class AudioWriter extends DataWriter {

    public static final Object LOCK = new Object();

    public final CommandSession session;

    public AudioTrack audioTrack;

    public final CharacterSet characterSet;

    /**
     * When true, the target volume is raised by 4 steps, capped at the stream maximum.
     */
    public boolean boostVolume;

    class AudioPlayTask implements Runnable {

        public final byte[] data;

        public final AudioWriter writer;

        public AudioPlayTask(AudioWriter writer, byte[] data) {
            this.writer = writer;
            this.data = data;
        }

        @Override
        public final void run() {
            // X is doubled in fast or extended mode, then X and Y are both scaled by 3.675 at rate
            // 11025. For example, a base X of 10 becomes 20 and then ceil(73.5) = 74.
            int lengthX = Config.baseX;
            int lengthY = Config.baseY;
            byte[] encoded;
            if (ProtocolFlags.fastMode || CommandSession.extendedMode) {
                lengthX *= 2;
            }
            // The default rate is 3000, and altRate swaps in the configured alternate rate.
            double sampleRate = 3000.0d;
            if (this.writer.session.altRate) {
                sampleRate = Config.altSampleRate;
            }
            if (sampleRate == 11025.0d) {
                lengthX = (int) Math.ceil(lengthX * 3.675d);
                lengthY = (int) Math.ceil(lengthY * 3.675d);
            }
            // Rate 3000, matched within a tolerance of one, is encoded with zero padding, while
            // every other rate uses the configured padding.
            if (sampleRate > 2999.0d && sampleRate < 3001.0d) {
                encoded = AudioEncoder.encode(this.data, sampleRate, lengthX, lengthY, 0);
            } else {
                encoded = AudioEncoder.encode(this.data, sampleRate, lengthX, lengthY, Config.padding);
            }
            // Playback length in ms of 8-bit stereo PCM at 44.1 kHz, plus a 30 ms margin
            int durationMs = (int) Math.ceil(encoded.length * 1000.0d / 88200.0d) + 30;
            CommandSession session = this.writer.session;
            // Sets the pending response waiter's timeout to the play time, if there is one. For
            // example, 8820 encoded bytes give ceil(100) + 30 = 130 ms.
            synchronized (session.waiterLock) {
                ResponseWaiter responseWaiter = session.responseWaiter;
                if (responseWaiter != null) {
                    responseWaiter.timeout = durationMs;
                }
            }
            synchronized (AudioWriter.LOCK) {
                AudioManager audioManager = (AudioManager) this.writer.characterSet.context.getSystemService("audio");
                // The target is the stream maximum minus a configured offset. For example, a
                // maximum of 15 and an offset of 3 give 12, and boostVolume turns that into
                // min(15, 16) = 15.
                int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - Config.volumeOffset;
                if (this.writer.boostVolume) {
                    volume = Math.min(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume + 4);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                // If the system did not keep the requested level, a volume warning is reported and
                // the level is set again with the system volume UI shown.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                    this.writer.characterSet.reportError(CharacterSet.ErrorCode.VOLUME_WARNING_NOT_ACCEPTED, "");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                }
                // A track from an earlier play is stopped and released before a new one is built,
                // and any exception there is swallowed.
                if (this.writer.audioTrack != null) {
                    try {
                        this.writer.audioTrack.stop();
                        this.writer.audioTrack.release();
                        this.writer.audioTrack = null;
                    } catch (Exception e) {
                    }
                }
                // Static mode needs the whole clip written before play, so the buffer is at least
                // the encoded length.
                this.writer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, Math.max(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT), encoded.length), AudioTrack.MODE_STATIC);
                this.writer.audioTrack.setStereoVolume(1.0f, 1.0f);
                this.writer.audioTrack.write(encoded, 0, encoded.length);
                try {
                    this.writer.audioTrack.play();
                } catch (Exception e) {
                }
                try {
                    // Sleeping for the computed duration while holding LOCK keeps the next play
                    // from starting until this clip's time has passed.
                    Thread.sleep(durationMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AudioWriter(CharacterSet characterSet, CommandSession commandSession) {
        this.characterSet = characterSet;
        this.session = commandSession;
    }

    @Override
    public final void close() {
        // Stops and releases the current track, if any, ignoring errors.
        if (this.audioTrack != null) {
            try {
                this.audioTrack.stop();
                this.audioTrack.release();
                this.audioTrack = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void write(byte[] data) {
        // Returns at once, because encoding and playback run on a fresh thread, and overlapping
        // writes wait for LOCK.
        new Thread(new AudioPlayTask(this, data)).start();
    }
}
