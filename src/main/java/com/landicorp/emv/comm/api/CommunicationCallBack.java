package com.landicorp.emv.comm.api;

/**
 * Events of one exchange with the reader.
 */
public interface CommunicationCallBack {
    /**
     * The exchange failed with the transport's error code.
     */
    void onError(int code, String message);

    /**
     * The exchange was cancelled or timed out.
     */
    void onTimeout();

    /**
     * The reader's response: data followed by the two status word bytes.
     */
    void onReceive(byte[] response);

    /**
     * The command was sent.
     */
    void onSendOk();

    /**
     * A progress code from the reader, for example C0 00.
     */
    void onProgress(byte[] progress);
}
