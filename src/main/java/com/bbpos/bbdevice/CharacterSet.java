package com.bbpos.bbdevice;

import android.content.Context;

import java.util.Hashtable;

/**
 * The session of the second reader engine (the reader on a serial, USB or Bluetooth link): its
 * listener, the reader's state and the types its reply handlers and writers report with. The
 * engine that opens a session is not in this code; what is here is what the handlers, writers and
 * tasks read and call.
 */
abstract class CharacterSet {
    /**
     * The platform the SDK runs on; on Payfun terminals each write is followed by a collection.
     */
    public static PlatformType platform;

    /**
     * Pauses the audio path while a serial write goes out, on readers that share the line.
     */
    public static AudioController audioController;

    public Context context;
    public Listener listener;
    /**
     * What the settings write in progress is about: AID, WiFi or GPRS settings.
     */
    public EmvMode mode;
    public ReaderState readerState;
    public CommandState commandState;
    public Worker worker;

    public void reportError(ErrorCode error, String message) {
        // The listener must be set before any error is reported, because the call goes straight to
        // it.
        listener.onError(error, message);
    }

    /**
     * Closes the link to the reader.
     */
    public abstract void disconnect();

    /**
     * The reader engine's own error codes, a separate type from BBDeviceController.Error.
     */
    public enum ErrorCode {
        UNKNOWN,
        CMD_NOT_AVAILABLE,
        INPUT_INVALID,
        VOLUME_WARNING_NOT_ACCEPTED
    }

    public enum ConnectionType {
        UNKNOWN
    }

    public enum PlatformType {
        Payfun
    }

    public enum EmvMode {
        AID,
        WIFI,
        GPRS
    }

    /**
     * Outcome of writing one setting tag, codes 0 to 9 of the reader in this order.
     */
    public enum TagStatus {
        /**
         * The ordinal is the reader's code: SUCCESS is 0 and TAG_NOT_UPDATED is 9, so keep this
         * order. UNKNOWN, ordinal 10, lies outside the reader's range.
         */
        SUCCESS,
        TAG_NOT_FOUND,
        INVALID_LENGTH,
        INVALID_TLV_FORMAT,
        BOOTLOADER_NOT_SUPPORTED,
        TAG_NOT_ALLOWED_TO_ACCESS,
        USER_DEFINED_DATA_NOT_ENALBLED,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE,
        TAG_NOT_UPDATED,
        UNKNOWN
    }

    /**
     * The volume the reader was last played at.
     */
    public static final class VolumeState {
        /**
         * Static, so every session shares one level.
         */
        public static int level;
    }

    /**
     * The command in progress.
     */
    public static final class CommandState {
        /**
         * The AID update request, held while it is the command in progress.
         */
        public AidUpdateRequest aidRequest;
    }

    public interface Worker {
        void refreshState();
    }

    /**
     * Each suspend before a serial write needs a matching resume after it, or the audio path stays
     * paused.
     */
    public interface AudioController {
        void suspend();

        void resume();
    }

    /**
     * What the session's reply handlers report.
     */
    public interface Listener {
        void onError(ErrorCode error, String message);

        void notifyReprint();

        void notifyEnableResult(boolean success);

        void notifyKeyStatus(BBDeviceController.FunctionKey key);

        void notifyPrintResult(BBDeviceController.PrintResult result);

        void notifyPinEntryResult(BBDeviceController.PhoneEntryResult result, String phoneNumber);

        void onWaitingReprintOrPrintNext();

        void onReturnPowerOffIccResult(boolean success);

        void onReturnEncryptPinResult(boolean success, Hashtable<String, String> data);

        void onReturnUpdateCAPKResult(boolean success);

        void onReturnUpdateDisplayStringResult(boolean success, String errorMessage);

        void onReturnVirtuCryptPEDICommandResult(boolean success, Hashtable<String, String> data);

        void onReturnTagStatus(TagStatus status);

        void onReturnUpdateGprsSettingsResult(boolean success, Hashtable<String, TagStatus> data);

        void onReturnUpdateWiFiSettingsResult(boolean success, Hashtable<String, TagStatus> data);

        /**
         * AID results come as a table of objects, while the GPRS, WiFi and terminal settings
         * results map each tag to a TagStatus.
         */
        void onReturnUpdateAIDResult(Hashtable<String, Object> data);

        void onReturnUpdateTerminalSettingsResult(Hashtable<String, TagStatus> data);
    }
}
