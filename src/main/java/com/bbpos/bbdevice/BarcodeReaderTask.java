/*
 * Tells the manager's callback about a barcode reader connection change. Mode 0 marks the manager
 * connected and reports the connection; any other mode reports a disconnection.
 */
package com.bbpos.bbdevice;

public final class BarcodeReaderTask implements Runnable {
    public final int mode;
    public final BarcodeReaderManager.ConnectionHandler owner;

    public BarcodeReaderTask(final BarcodeReaderManager.ConnectionHandler owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BarcodeReaderManager manager = owner.outer;
                synchronized (manager) {
                    // State is set under the manager's monitor before the callback runs, so the
                    // callback already sees state 1.
                    manager.state = 1;
                }

                manager.callback.onBarcodeReaderConnected();
                return;
            }
            default:
                owner.outer.callback.onBarcodeReaderDisconnected();
                return;
        }
    }

}
