/*
 * Owns the microphone side of the link: an AudioRecord capturing 44.1 kHz mono 16-bit samples, the
 * SignalDecoder those samples are fed to, and the RecordLoop thread that reads them.
 * startRecording opens the recorder and starts the loop. stopRecording clears the recording flag
 * the loop checks, waits for the loop to end and releases the recorder. The loop updates
 * errorCount and fatalSeen here and, while capturing is set, copies raw bytes into rawOutput for
 * drainSamples.
 */
package com.bbpos.bbdevice;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

// ── AudioReceiver / RecordLoop ────────────────────────────────────────────────
// Records audio input and dispatches decoded packets.

final class AudioReceiver {

    /**
     * Outcome of checking one decoded frame in RecordLoop.
     */
    public enum FrameResult {SUCCESS, CRC_ERROR, LENGTH_INCORRECT}

    public static final byte[] MAGIC_BYTES = { 0x56, 0x69, (byte)0xB5, (byte)0x87 };

    public final SwipeDeviceController listener;
    public SignalDecoder decoder;
    public boolean recording = false;
    public boolean capturing = false;   // only capture to rawOutput when true
    public final ByteArrayOutputStream rawOutput = new ByteArrayOutputStream();
    /**
     * Set by RecordLoop when a frame that failed its check begins with either of two hex prefixes.
     */
    public boolean fatalSeen = false;
    public AudioRecord recorder;
    public Thread recordThread;

    public static final Object recordLock = new Object();
    /**
     * Fifty times the platform minimum buffer for this format, far larger than the 4096-byte reads
     * RecordLoop makes.
     */
    public static final int recordBufferSize =
        AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 50;
    /**
     * Bytes still to be discarded at the start of a recording; RecordLoop sets and decrements it.
     */
    public int skipSamples;
    /**
     * Consecutive frame failures outside legacy mode; a successful frame resets it.
     */
    public int errorCount = 0;

    public AudioReceiver(SwipeDeviceController listener) {
        this.listener = listener;
        createDecoder();
    }

    // Returns captured samples from the last recording span as a short array.
    // Resets the capture buffer after reading.
    public final short[] drainSamples() {
        // Capture stops before the buffer is read, so the loop appends no more bytes to it.
        capturing = false;
        byte[] bytes = rawOutput.toByteArray();
        rawOutput.reset();
        short[] out = new short[bytes.length / 2];
        for (int i = 0; i < bytes.length; i += 2)
            out[i / 2] = (short)(((bytes[i + 1] & 0xFF) << 8) | (bytes[i] & 0xFF));
        return out;
    }

    public final void startRecording() {
        synchronized (recordLock) {
            if (recording) return;
            recording = true;
            try { if (recorder != null) recorder.stop(); } catch (Exception ignored) {}
            recorder = new AudioRecord(DeviceSettings.audioSource, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    recordBufferSize);
            // State 0 is AudioRecord.STATE_UNINITIALIZED. The code waits 200 ms and, if the
            // recorder is still not ready, 1000 ms more, then tries to start regardless.
            if (recorder.getState() == 0) {
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
                if (recorder.getState() == 0) {
                    try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
            try {
                recorder.startRecording();
            } catch (RuntimeException e) {
                // On failure the recorder is released and recording is cleared so a later call can
                // try again, and the exception goes to the caller.
                recording = false;
                recorder.release();
                recorder = null;
                throw e;
            }
        }
        // The loop thread starts only after the lock is released.
        recordThread = new Thread(new RecordLoop(this));
        recordThread.start();
    }

    public final void stopRecording() {
        synchronized (recordLock) {
            recording = false;
            if (recordThread != null) {
                // Joining under recordLock makes a concurrent startRecording wait until the old
                // loop has ended.
                try { recordThread.join(); } catch (InterruptedException ignored) {}
            }
            if (recorder != null) {
                try { recorder.stop(); } catch (Exception ignored) {}
                recorder.release();
                recorder = null;
            }
        }
    }

    public final void createDecoder() {
        decoder = new SignalDecoder(
                DeviceSettings.signalRate,
                DeviceSettings.signalWidth,
                DeviceSettings.signalDepth);
    }
}
