package unnamed;

import com.bbpos.bbdevice.BBDeviceController;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Controller-posted runnable that dispatches a result enum with its payload.
 * kind=0: VAS result, kind=1: card check result, kind=2: NFC detect result (Hashtable payloads);
 * otherwise a session error with a String payload.
 */
public final class HashtableEventRunnable implements Runnable {

    public final int kind;
    public final Serializable data;
    public final Enum result;

    public HashtableEventRunnable(Enum result, Serializable serializable, int kind) {
        this.kind = kind;
        this.result = result;
        this.data = serializable;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Serializable data = this.data;
        Enum result = this.result;
        // Any kind above 2 falls to the session-error branch; payload types must match kind or the
        // casts throw ClassCastException.
        switch (kind) {
            case 0:
                BBDeviceController.dispatchVasResult((BBDeviceController.VASResult) result, (Hashtable) data);
                return;
            case 1:
                BBDeviceController.dispatchCheckCardResult((BBDeviceController.CheckCardResult) result, (Hashtable) data);
                return;
            case 2:
                BBDeviceController.dispatchNfcDetectCardResult((BBDeviceController.NfcDetectCardResult) result, (Hashtable) data);
                return;
            default:
                BBDeviceController.dispatchSessionError((BBDeviceController.SessionError) result, (String) data);
                return;
        }
    }
}
