/*
 * Callbacks for barcode scanning starting, stopping and each scanned barcode.
 */
package com.bbpos.bbdevice;

interface BarcodeListener {

	public void onBarcodeStart();

	public void onBarcodeStop();

	public void onReturnBarcode(String barcode);

}
