/*
 * Captures microphone audio into a byte buffer for decoding. start creates and starts an
 * AudioRecord while holding the class-wide LOCK. It then launches a named thread that runs a
 * TaskDispatcher built with the value 3 and this task. readSamples turns whatever has collected in
 * buffer into 16-bit samples, empties the buffer and clears hasData. cancel clears recording,
 * waits for that thread to finish, then stops and releases the recorder, all while holding the
 * same LOCK that start takes.
 */
package com.bbpos.bbdevice;

import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

final class AudioRecordTask extends CancellableTask {

    public static final Object LOCK = new Object();

    /**
     * The capture buffer is fifty times the platform minimum for the same rate and format codes
     * that start passes to the AudioRecord constructor.
     */
    public static final int BUFFER_SIZE = (AudioRecord.getMinBufferSize(44100, 16, 2) * 50);

    public final CommandSession session;

    /**
     * Blocks a second start while it is true; cancel clears it, and so does a failed
     * startRecording.
     */
    public boolean recording = false;

    public boolean hasData = false;

    public Decoder decoder;

    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public AudioRecord audioRecord;

    public Thread thread;

    public AudioRecordTask(CommandSession session) {
        this.session = session;
        this.decoder = new Decoder(Config.decodeMode, Config.decodeChannels, Config.decodeFormat);
    }

    public final void start() {
        if (!this.recording) {
            synchronized (LOCK) {
                this.recording = true;
                try {
                    // A recorder left from an earlier run is stopped before the reference is
                    // replaced, and any exception from stop is ignored.
                    if (this.audioRecord != null) {
                        this.audioRecord.stop();
                    }
                } catch (Exception e) {
                }
                this.audioRecord = new AudioRecord(Config.audioSource, 44100, 16, 2, BUFFER_SIZE);
                // Give the recorder time to initialize before starting
                if (this.audioRecord.getState() == 0) {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The longer one-second wait runs only if the state is still 0 after the first
                    // 200 ms; after that, recording is attempted anyway.
                    if (this.audioRecord.getState() == 0) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If startRecording throws, recording is reset and the recorder is released and
                // nulled so a later start can try again. The exception then reaches the caller,
                // and no receiver thread is started.
                try {
                    this.audioRecord.startRecording();
                } catch (RuntimeException e) {
                    this.recording = false;
                    this.audioRecord.release();
                    this.audioRecord = null;
                    throw e;
                }
            }
            // The receiver thread is created after LOCK is released, so it does not run inside
            // start's critical section.
            this.thread = new Thread(new TaskDispatcher(3, this), "Data-Receiver-Audio-Thread");
            this.thread.start();
        }
    }

    /** Converts the buffered little-endian 16-bit PCM bytes to samples and clears the buffer. */
    public final short[] readSamples() {
        this.hasData = false;
        byte[] bytes = this.buffer.toByteArray();
        this.buffer.reset();
        short[] samples = new short[(bytes.length / 2)];
        for (int i = 0; i < bytes.length; i += 2) {
            // Little-endian pairing: bytes 0x34 then 0x12 give sample 0x1234, and a high byte of
            // 0xFF gives a negative sample because of the short cast.
            samples[i / 2] = (short) ((bytes[i] & 255) | ((bytes[i + 1] & 255) << 8));
        }
        return samples;
    }

    @Override
    public final void cancel() {
        synchronized (LOCK) {
            // The join waits for the receiver thread to end before the recorder is stopped and
            // released.
            this.recording = false;
            if (this.thread != null) {
                try {
                    this.thread.join();
                } catch (InterruptedException e) {
                }
            }
            if (this.audioRecord != null) {
                try {
                    this.audioRecord.stop();
                } catch (Exception e) {
                }
                this.audioRecord.release();
                this.audioRecord = null;
                try {
                    // The 500 ms pause happens while LOCK is still held, so a concurrent start
                    // waits until it ends.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
