package com.landicorp.emv.comm.api;

/**
 * Progress of a firmware download.
 */
public interface DownloadCallback {
    /**
     * Failed with a negative download error code.
     */
    void onDownloadError(int error);

    /**
     * Block index of count sent.
     */
    void onDownloadProgress(int index, int count);

    /**
     * Done.
     */
    void onDownloadComplete();
}
