/*
 * Runnable that delivers a result code and optional data to a profile-install callback, either
 * through a DeviceProfileWriter's b field (kind 0) or straight to a DiagnosticsCallback (other
 * kinds).
 */
package unnamed;

import androidx.profileinstaller.DeviceProfileWriter;
import androidx.profileinstaller.ProfileInstaller;

import java.io.Serializable;

/**
 * Install callback relay runnable. kind=0: through a DeviceProfileWriter's callback;
 * otherwise directly to a DiagnosticsCallback.
 */
public final class ProfileCallbackRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int code;
    public final Object data;

    /**
     * Arguments come as code, kind, target, data; the target must match the kind or run throws
     * ClassCastException.
     */
    public ProfileCallbackRunnable(int code, int kind, Object target, Serializable serializable) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.data = serializable;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object data = this.data;
        int code = this.code;
        Object target = this.target;
        switch (kind) {
            // Both branches call a(code, data) with the same two values and differ only in how the
            // receiver is reached.
            case 0:
                ((DeviceProfileWriter) target).b.a(code, data);
                return;
            default:
                ((ProfileInstaller.DiagnosticsCallback) target).a(code, data);
                return;
        }
    }
}
