package com.bbpos.bbdevice;

/**
 * The link to a barcode reader; tells its callback when the reader comes and goes and what it
 * scans.
 */
final class BarcodeReaderManager {
    /**
     * 1 once the reader is connected.
     */
    public int state;

    /**
     * Told when the reader connects and disconnects, and once for each barcode scanned.
     */
    public final BarcodeReaderListener callback;

    public BarcodeReaderManager(BarcodeReaderListener callback) {
        this.callback = callback;
    }

    public interface BarcodeReaderListener {
        void onBarcodeReaderConnected();

        void onBarcodeReaderDisconnected();

        void onReturnBarcode(String barcode);
    }

    /**
     * Follows the reader's connection for its manager.
     */
    public static final class ConnectionHandler {
        /**
         * The manager whose state and callback this handler works with.
         */
        public final BarcodeReaderManager outer;

        public ConnectionHandler(BarcodeReaderManager outer) {
            this.outer = outer;
        }
    }
}
