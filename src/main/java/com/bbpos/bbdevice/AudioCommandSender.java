/*
 * Sends packets to the reader as 44.1 kHz stereo 8-bit PCM on the music stream, and resends
 * commands that get no reply. Callers add packets with enqueue, or call retry when the device asks
 * for a resend. A SendLoop thread takes packets from the shared queue under queueLock, sets the
 * stream volume, plays the packet's bytes and then starts a ResponseTimer for the pending command.
 * A matching reply passed to onResponse, or a call to cancelPending, clears pendingCommand and
 * cancels the timer. If the timer expires first, it requeues the command with the volume boost
 * toggled, or gives up and reports through the listener.
 */
package com.bbpos.bbdevice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

// = Audio hardware-layer command sender =
final class AudioCommandSender {
    public static final byte[] MAGIC_BYTES = { (byte) 0xC4, 0x4B, (byte) 0x86, 0x6E };

    /**
     * Receives failure reports and owns the lock object that waiting callers block on; timeouts
     * and retries call notify on it.
     */
    public final SwipeDeviceController listener;
    public final Context context;
    public AudioTrack audioTrack;
    /**
     * Held for the whole volume change and playback of one packet.
     */
    public final Object volumeLock = new Object();
    /**
     * Guards queue and is the monitor SendLoop waits on; every add is followed by notify so a
     * waiting loop wakes.
     */
    public final Object queueLock = new Object();
    /**
     * Packets waiting to be played, in arrival order; SendLoop always removes index 0.
     */
    public final ArrayList queue = new ArrayList();
    /**
     * Timer for the command most recently played; each new send cancels and replaces it, so at
     * most one timer is referenced here.
     */
    public ResponseTimer responseTimer;
    /**
     * When true, a timeout allows one resend instead of four and then wakes listener.lock without
     * reporting an error; enqueue clears it for each DeviceCommand.
     */
    public boolean expectingResponse = false;
    public DeviceCommand pendingCommand;
    /**
     * Resends made for the current command; enqueue resets it to 0 and each resend adds 1.
     */
    public int retryCount;
    public SendLoop sendLoop;
    /**
     * Toggled on each timeout resend, so successive attempts alternate between the base volume and
     * the base plus 4 steps.
     */
    public boolean volumeBoosted;

    public AudioCommandSender(SwipeDeviceController listener, Context context) {
        this.listener = listener;
        this.context = context;

        // Streaming mode keeps one track open and playing for the life of the sender; SendLoop
        // then only writes bytes to it.
        if (DeviceSettings.useAudioTrack) {
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                    audioTrack.flush();
                    audioTrack.release();
                } catch (Exception ignored) {}
            }
            // The minimum buffer size is used as-is; in MODE_STREAM a larger write blocks until
            // playback has taken the earlier bytes.
            int bufferSize = AudioTrack.getMinBufferSize(
                    44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            try {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                        AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT,
                        bufferSize, AudioTrack.MODE_STREAM);
                audioTrack.setStereoVolume(1.0f, 1.0f);
                audioTrack.play();
            } catch (Exception ignored) {}
        }
    }

    // ── ResponseTimer ─────────────────────────────────────────────────────────

    public class ResponseTimer extends Thread {
        /**
         * The clone made by sendCommand; a timeout requeues this copy, not the caller's object.
         */
        public final DeviceCommand command;
        /**
         * Set when a newer send or a reply supersedes this timer; it is read once, after the
         * sleep.
         */
        public boolean cancelled = false;

        public ResponseTimer(DeviceCommand command) {
            this.command = command;
        }

        /**
         * Waits once for a reply, then either resends or gives up. The wait is 2000 ms in legacy
         * mode, 1500 ms for a command whose data is longer than 200 bytes, and 1000 ms otherwise.
         */
        @Override
        public final void run() {
            int delayMs;
            if (DeviceSettings.legacyMode) {
                delayMs = 2000;
            } else if (command.data != null && command.data.length > 200) {
                delayMs = 1500;
            } else {
                delayMs = 1000;
            }
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (cancelled) return;

            // A command that expects a response gets one resend; on the next timeout the waiting
            // thread is woken and the command is dropped with no failure report.
            if (expectingResponse) {
                if (retryCount >= 1) {
                    synchronized (listener.lock) { listener.lock.notify(); }
                    cancelPending();
                } else {
                    volumeBoosted = !volumeBoosted;
                    retryCount++;
                    synchronized (queueLock) {
                        queue.add(command);
                        queueLock.notify();
                    }
                }
            } else if (DeviceSettings.legacyMode) {
                // Legacy mode never resends on timeout: it drops the command, wakes the waiter and
                // marks audio inactive.
                cancelPending();
                synchronized (listener.lock) { listener.lock.notify(); }
                DeviceSettings.setAudioActive(false);
            } else if (retryCount >= 4) {
                // After four resends (the fifth timeout, once retryCount has gone from 0 to 4),
                // the failure depends on state. A CRC error is reported if a short frame set
                // cardReadDone. Type 126 posts a false result. Any other type reports no response,
                // and type 80 also wakes the waiter.
                if (listener.cardReadDone) {
                    listener.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7007)");
                } else if (command.type == 126) {
                    SwipeDeviceController.postBoolTask(1, false, listener.mainHandler);
                } else {
                    if (command.type == 80) {
                        synchronized (listener.lock) { listener.lock.notify(); }
                    }
                    listener.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "Device no response (error code - 7013)");
                }
                cancelPending();
            } else {
                // Otherwise toggle the volume boost and requeue the same clone; SendLoop plays it
                // again and arms a new timer.
                volumeBoosted = !volumeBoosted;
                retryCount++;
                synchronized (queueLock) {
                    queue.add(command);
                    queueLock.notify();
                }
            }
        }
    }

    /**
     * Arms a fresh response timer for a command that was just played. The command is cloned and,
     * unless its type is 80, the clone's subtype is forced to 1, so any resend carries subtype 1.
     */
    public final void sendCommand(DeviceCommand command) {
        if (responseTimer != null) {
            responseTimer.cancelled = true;
            responseTimer = null;
        }
        DeviceCommand clone = (DeviceCommand) command.clone();
        if (clone.type != 80) clone.subtype = 1;
        responseTimer = new ResponseTimer(clone);
        responseTimer.start();
    }

    /**
     * A reply clears the pending command when its type matches the pending type, or when it is
     * type -122 answering a pending -121. Otherwise only subtype -15 clears it, and any other
     * reply leaves the timer running.
     */
    public final void onResponse(CryptoCommand response) {
        if (pendingCommand != null &&
                (response.type == pendingCommand.type ||
                        (response.type == -122 && pendingCommand.type == -121))) {
            cancelPending();
            return;
        }
        if (response.subtype != -15) return;
        cancelPending();
    }

    /**
     * Clearing pendingCommand also means SendLoop arms no timer after its current write.
     */
    public final void cancelPending() {
        pendingCommand = null;
        if (responseTimer != null) {
            responseTimer.cancelled = true;
            responseTimer = null;
        }
    }

    /**
     * Resends the pending command at once when the device asks for it, instead of waiting for the
     * timer; it does nothing if no command is pending. The command is saved before cancelPending
     * clears it. The limits match the timer path (one resend when a response is expected, four
     * otherwise), but the volume boost is left unchanged.
     */
    public final void retry() {
        if (pendingCommand == null) return;
        if (responseTimer != null) {
            responseTimer.cancelled = true;
            responseTimer = null;
        }
        DeviceCommand cmd = pendingCommand;
        cancelPending();
        if (expectingResponse) {
            if (retryCount >= 1) {
                synchronized (listener.lock) { listener.lock.notify(); }
            } else {
                retryCount++;
                synchronized (queueLock) {
                    queue.add(cmd);
                    queueLock.notify();
                }
            }
        } else if (retryCount >= 4) {
            listener.notifyFailure(DeviceCommander.ErrorCode2.COMM_ERROR, "CRC (error code - 7006)");
        } else {
            retryCount++;
            synchronized (queueLock) {
                queue.add(cmd);
                queueLock.notify();
            }
        }
    }

    /**
     * Returns false without queueing when a DeviceCommand arrives while another command still
     * awaits its reply; other Packet kinds are always queued. Every accepted packet resets
     * retryCount.
     */
    public final boolean enqueue(Packet packet) {
        if (pendingCommand != null && packet instanceof DeviceCommand) {
            return false;
        }
        if (packet instanceof DeviceCommand) {
            expectingResponse = false;
        }
        retryCount = 0;
        synchronized (queueLock) {
            queue.add(packet);
            queueLock.notify();
        }
        return true;
    }

    /**
     * Replaces the send loop but keeps the pending command. Because stopSendLoop calls
     * cancelPending, the command is saved first and restored afterwards, then re-armed with a new
     * timer without being played again.
     */
    public final void restart() {
        DeviceCommand pending = pendingCommand;
        stopSendLoop();
        pendingCommand = pending;
        sendLoop = new SendLoop();
        sendLoop.start();
        // In streaming mode the track is rebuilt here; exceptions from building it are not caught
        // and reach the caller.
        if (DeviceSettings.useAudioTrack) {
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception ignored) {}
            }
            int bufSize = AudioTrack.getMinBufferSize(
                    44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT,
                    bufSize, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1.0f, 1.0f);
            audioTrack.play();
        }
        if (pendingCommand != null) {
            sendCommand(pendingCommand);
        }
    }

    /**
     * Stopping only sets the flag. The notify wakes a loop that is waiting on an empty queue so it
     * can see the flag and return; a loop that is playing finishes its current packet first.
     */
    public final void stopSendLoop() {
        if (sendLoop != null) {
            sendLoop.stopped = true;
            synchronized (queueLock) { queueLock.notify(); }
            sendLoop = null;
        }
        cancelPending();
    }

    /**
     * Always releases the current track. A new streaming track is built only when useAudioTrack is
     * set; otherwise audioTrack stays null until SendLoop builds a static one for a packet.
     */
    public final void resetAudioTrack() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception ignored) {}
        }
        if (DeviceSettings.useAudioTrack) {
            int bufSize = AudioTrack.getMinBufferSize(
                    44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT,
                    bufSize, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(1.0f, 1.0f);
            audioTrack.play();
        }
    }

    // ── SendLoop ──────────────────────────────────────────────────────────────

    public class SendLoop extends Thread {
        /**
         * Set by stopSendLoop; checked at the top of every pass, before each wait and after each
         * wake.
         */
        public boolean stopped = false;

        /**
         * Plays queued packets one at a time until stopped. Any live timer is cancelled before
         * playing, and a DeviceCommand becomes the pending command, so the timer armed afterwards
         * belongs to it.
         */
        @Override
        public final void run() {
            while (!stopped) {
                // The size is checked under queueLock, and the loop checks again after every
                // wake.
                Packet packet;
                synchronized (queueLock) {
                    while (!stopped && queue.size() <= 0) {
                        try {
                            queueLock.wait();
                        } catch (InterruptedException ignored) {}
                    }
                    if (stopped) return;

                    packet = (Packet) queue.remove(0);
                }
                if (responseTimer != null) {
                    responseTimer.cancelled = true;
                    responseTimer = null;
                }
                if (packet instanceof DeviceCommand) {
                    pendingCommand = (DeviceCommand) packet;
                }

                // Encode packet bytes into PCM audio buffer
                byte[] out = packet.getData();

                synchronized (volumeLock) {
                    // Set volume before sending
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // The target is the maximum stream volume minus volumeOffset; with the boost
                    // on, it is raised by 4 but never past the maximum. For example, with a
                    // maximum of 15 and an offset of 3, the target is 12, or 15 when boosted
                    // (min(15, 16)).
                    int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            - DeviceSettings.volumeOffset;
                    if (volumeBoosted) {
                        vol = Math.min(
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                vol + 4);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                    // If the system did not apply the volume, the listener is warned and the call
                    // is repeated with flag 1, which is AudioManager.FLAG_SHOW_UI.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != vol) {
                        listener.notifyFailure(
                                DeviceCommander.ErrorCode2.VOLUME_WARNING_NOT_ACCEPTED, "");
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 1);
                    }

                    // Play audio
                    if (!DeviceSettings.useAudioTrack) {
                        // Static mode discards the previous track and builds a new one for each
                        // packet, with a buffer at least as large as the packet.
                        if (audioTrack != null) {
                            try {
                                audioTrack.stop();
                                audioTrack.release();
                                audioTrack = null;
                            } catch (Exception ignored) {}
                        }
                        int bufSize = Math.max(
                                AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
                                        AudioFormat.ENCODING_PCM_8BIT),
                                out.length);
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT,
                                bufSize, AudioTrack.MODE_STATIC);
                        audioTrack.setStereoVolume(1.0f, 1.0f);
                        audioTrack.write(out, 0, out.length);
                        try {
                            audioTrack.play();
                        } catch (Exception ignored) {}
                        // Static playback does not block, so the thread sleeps for the play time
                        // plus 30 ms before the next packet; the rate is 88200 bytes per second
                        // (44100 Hz, two 8-bit channels). For example, 4410 bytes gives ceil(50) +
                        // 30 = 80 ms.
                        int sleepMs = (int) Math.ceil(out.length * 1000.0 / 88200.0) + 30;
                        try {
                            Thread.sleep(sleepMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // In streaming mode, write blocks until the bytes are handed to the track
                        // that is already playing.
                        try {
                            audioTrack.write(out, 0, out.length);
                        } catch (Exception ignored) {}
                    }
                }

                // The response timer is armed only after playback, so the wait is measured from
                // the end of sending.
                if (pendingCommand != null) {
                    sendCommand(pendingCommand);
                }
            }
        }
    }
}
