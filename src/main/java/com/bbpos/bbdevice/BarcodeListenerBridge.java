/*
 * Adapts barcode-reader callbacks to the controller: connect, disconnect and each scanned barcode
 * are passed straight on to the stored controller, with no filtering or threading of its own.
 */
package com.bbpos.bbdevice;

/**
 * Listener that forwards barcode-reader events to the controller.
 */
final class BarcodeListenerBridge implements BarcodeReaderManager.BarcodeReaderListener {
    public final BBDeviceController controller;

    public BarcodeListenerBridge(BBDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBarcodeReaderConnected() {
        controller.notifyBarcodeConnected();
    }

    @Override
    public final void onBarcodeReaderDisconnected() {
        controller.notifyBarcodeDisconnected();
    }

    @Override
    public final void onReturnBarcode(String barcode) {
        controller.handleBarcode(barcode);
    }
}
