/*
 * Walks every NativeProtocol.NativeAppInfo in NativeProtocol.a, calls a(true) on each in iteration
 * order, and then sets the shared NativeProtocol.c flag to false.
 */
package unnamed;

import com.facebook.internal.NativeProtocol;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppInfoRefresher implements Runnable {
    @Override
    public final void run() {
        AtomicBoolean atomicBoolean = NativeProtocol.c;
        try {
            Iterator it = NativeProtocol.a.iterator();
            while (it.hasNext()) {
                NativeProtocol.NativeAppInfo nativeAppInfo = (NativeProtocol.NativeAppInfo) it.next();
                nativeAppInfo.a(true);
            }
        } finally {
            atomicBoolean.set(false);
        }
    }
}
