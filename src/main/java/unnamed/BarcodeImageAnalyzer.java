/*
 * Feeds CameraX frames to the ML Kit barcode scanner and sends the results to a
 * BarcodeScanningFragment. Each frame is wrapped as an InputImage with its rotation and processed
 * asynchronously. The ImageProxy is then handed to success, failure, cancel and complete
 * listeners. A frame that has no backing Image is closed at once.
 */
package unnamed;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.gallelor.luci.ui.barcode.BarcodeScanningFragment;

public final class BarcodeImageAnalyzer implements ImageAnalysis.Analyzer {
    public final BarcodeScanningFragment fragment;

    public BarcodeImageAnalyzer(BarcodeScanningFragment barcodeScanningFragment) {
        this.fragment = barcodeScanningFragment;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        try {
            Image mediaImage = imageProxy.getImage();
            // A null Image leaves nothing to scan, so the proxy is closed right away to release
            // the frame and let analysis deliver the next one.
            if (mediaImage != null) {
                InputImage inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
                Task task = BarcodeScanning.getClient().process(inputImage);
                task.addOnSuccessListener(new BarcodeScanResultListener(fragment, imageProxy));
                task.addOnFailureListener(new ImageProxyCloser(imageProxy));
                task.addOnCanceledListener(new ImageProxyCloser(imageProxy));
                // The complete listener fires on every outcome, including success, so the proxy
                // also gets a close on the success path.
                task.addOnCompleteListener(new ImageProxyCloser(imageProxy));
            } else {
                imageProxy.close();
            }
        } catch (Throwable th) {
            // sneakyThrow never returns normally, so this throw is never reached. Any throwable,
            // checked or not, leaves analyze unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
