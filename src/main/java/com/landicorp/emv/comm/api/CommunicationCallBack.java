package com.landicorp.emv.comm.api;

/**
 * Events of one exchange with the reader.
 */
public interface CommunicationCallBack {
    /**
     * The exchange failed with the transport's error code.
     */
    void b(int code, String message);

    /**
     * The exchange was cancelled or timed out.
     */
    void c();

    /**
     * The reader's response: data followed by the two status word bytes.
     */
    void d(byte[] response);

    /**
     * The command was sent.
     */
    void e();

    /**
     * A progress code from the reader, for example C0 00.
     */
    void h(byte[] progress);
}
