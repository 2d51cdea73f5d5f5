// Stands in for a Landi magnetic stripe reader on the audio jack: answers the swipe commands with tracks built from the card swiped on it.
package standin.device.landi;

import com.landicorp.emv.comm.api.CommunicationCallBack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers on its own thread, as a reader on a wire does. WaitForMagneticCardSwipe (FF0302...) is
 * answered when a card is swiped, or cancelled when the command's timeout passes first;
 * EncryptedDataStatus (FF84...) with the KSN and the track 2 of the last swipe, encrypted under a
 * key of this reader; any other command with status word 6D00 (instruction not supported).
 */
public final class SwipeReader {
    /** The reader plugged into the audio jack; null when nothing is plugged in. */
    public static volatile SwipeReader onJack;

    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_SUPPORTED = {0x6D, 0x00};

    private final ScheduledExecutorService wire = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "swipe-reader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[24];
    private final long readerId = random.nextLong() & 0xFFFFFFFFFFFFFFL;
    private int swipeCounter;

    private CommunicationCallBack waiting;
    private ScheduledFuture<?> timeout;
    private byte[] swiped;
    private String lastTrack2;

    public SwipeReader() {
        random.nextBytes(key);
    }

    public void plugIn() {
        onJack = this;
    }

    public void unplug() {
        onJack = null;
    }

    /**
     * Swipes a card: expiry is YYMM; the tracks get service code 101.
     */
    public synchronized void swipe(String pan, String name, String expiry) {
        String track1 = "%B" + pan + "^" + name + "^" + expiry + "101" + "0000000?";
        String track2 = ";" + pan + "=" + expiry + "101" + "0000?";
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0);
        writeTrack(data, track1, 0x20);
        data.write(0);
        writeTrack(data, track2, 0x30);
        swipeCounter++;
        lastTrack2 = track2;
        cardRead(data.toByteArray());
    }

    /**
     * Swipes a card whose stripe cannot be read: the reader reports a read error.
     */
    public synchronized void swipeUnreadable() {
        swipeCounter++;
        lastTrack2 = null;
        cardRead(new byte[]{1});
    }

    /**
     * Takes one command; 0 when taken, -1 when busy waiting for a swipe.
     */
    public synchronized int exchange(byte[] command, long timeoutMillis, final CommunicationCallBack link) {
        if (waiting != null) {
            return -1;
        }
        String hex = toHex(command);
        if (hex.startsWith("FF0302")) {
            waiting = link;
            if (swiped != null) {
                cardRead(swiped);
            } else {
                timeout = wire.schedule(new Runnable() {
                    @Override
                    public void run() {
                        timedOut();
                    }
                }, timeoutMillis, TimeUnit.MILLISECONDS);
            }
        } else if (hex.startsWith("FF84")) {
            answer(link, encryptedDataStatus());
        } else {
            answer(link, NOT_SUPPORTED);
        }
        return 0;
    }

    /**
     * Stops waiting for a swipe.
     */
    public synchronized void cancel() {
        final CommunicationCallBack link = waiting;
        if (link != null) {
            timeout.cancel(false);
            waiting = null;
            wire.execute(new Runnable() {
                @Override
                public void run() {
                    link.onError(12, "Cancel success.");
                }
            });
        }
    }

    private synchronized void timedOut() {
        final CommunicationCallBack link = waiting;
        if (link != null) {
            waiting = null;
            link.onTimeout();
        }
    }

    /**
     * Answers the waiting command, or keeps the data for the next one when none waits yet.
     */
    private void cardRead(byte[] data) {
        if (waiting == null) {
            swiped = data;
            return;
        }
        if (timeout != null) {
            timeout.cancel(false);
        }
        swiped = null;
        CommunicationCallBack link = waiting;
        waiting = null;
        answer(link, concat(data, OK));
    }

    /**
     * Type 2: 41-byte KSN field, 3 bytes, BER length at 46, encrypted track. Type 1: the KSN alone.
     */
    private byte[] encryptedDataStatus() {
        byte[] ksn = Arrays.copyOf(String.format("%014X%06X", readerId, swipeCounter).getBytes(StandardCharsets.US_ASCII), 41);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (lastTrack2 == null) {
            data.write(1);
            data.write(0);
            data.write(ksn, 0, ksn.length);
        } else {
            byte[] track = encrypt(lastTrack2.getBytes(StandardCharsets.US_ASCII));
            data.write(2);
            data.write(0);
            data.write(ksn, 0, ksn.length);
            data.write(new byte[3], 0, 3);
            if (track.length > 127) {
                data.write(0x81);
            }
            data.write(track.length);
            data.write(track, 0, track.length);
        }
        data.write(OK, 0, OK.length);
        return data.toByteArray();
    }

    private byte[] encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
            return cipher.doFinal(Arrays.copyOf(plain, (plain.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(final CommunicationCallBack link, final byte[] response) {
        wire.execute(new Runnable() {
            @Override
            public void run() {
                link.onSendOk();
                link.onReceive(response);
            }
        });
    }

    /**
     * Track characters go on the wire offset down: track 1 by 0x20, track 2 by 0x30.
     */
    private static void writeTrack(ByteArrayOutputStream data, String track, int offset) {
        data.write(track.length() >> 8);
        data.write(track.length());
        for (char c : track.toCharArray()) {
            data.write(c - offset);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
