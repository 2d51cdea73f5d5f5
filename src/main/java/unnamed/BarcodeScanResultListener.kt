/*
 * Handles barcode detection results for one camera frame. On any hit it vibrates and detaches the
 * analyzer so that no further frames are analysed. It then marks the fragment as processing and
 * forwards each barcode's raw value to the view model. Finally it closes the frame.
 */
package unnamed

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.common.Barcode
import com.gallelor.luci.ui.barcode.BarcodeScanningFragment

class BarcodeScanResultListener(private val fragment: BarcodeScanningFragment, private val imageProxy: ImageProxy) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        val barcodes = result as List<Barcode>
        // An empty list leaves the analyzer attached, so scanning continues with later frames.
        if (barcodes.isNotEmpty()) {
            val vibrator = fragment.vibrator
            vibrator?.vibrate(500L)
            (fragment.imageAnalysisLazy.value as ImageAnalysis).clearAnalyzer()
        }
        for (barcode in barcodes) {
            fragment.setProcessing(true)
            // Barcodes without a raw value are skipped, but setProcessing(true) has already run
            // for them.
            var value = barcode.rawValue ?: continue
            when (barcode.format) {
                Barcode.FORMAT_CODE_128 -> {
                    val viewModel = fragment.getViewModel()
                    // Strip the GS1-128 symbology prefix.
                    if (value.startsWith("]C1")) {
                        value = value.substringAfter("]C1", value)
                    }
                    viewModel.onBarcodeScanned(value)
                }
                Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_UPC_A, Barcode.FORMAT_PDF417 -> fragment.getViewModel().onBarcodeScanned(value)
                else -> fragment.getViewModel().onBarcodeScanned(value)
            }
        }
        // Closing the frame is needed for CameraX to deliver the next image while the analyzer is
        // still set.
        imageProxy.close()
    }
}
