package unnamed;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

/** Wrapper around {@link SSLSockets}. */
public abstract class SslSocketHelper {

    /** Enables TLS session tickets on an SSL socket. */
    public static void enableSessionTickets(SSLSocket socket) {
        // Only affects sockets that SSLSockets supports; others make this call throw
        // IllegalArgumentException.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
