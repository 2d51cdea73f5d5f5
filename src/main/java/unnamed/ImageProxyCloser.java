package unnamed;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/**
 * Releases an analyzed camera frame when barcode detection fails, is cancelled or completes, so the
 * analysis does not stall waiting for it.
 */
public final class ImageProxyCloser implements OnFailureListener, OnCanceledListener, OnCompleteListener {
    private final ImageProxy imageProxy;

    public ImageProxyCloser(ImageProxy imageProxy) {
        this.imageProxy = imageProxy;
    }

    @Override
    public void onFailure(Exception e) {
        imageProxy.close();
    }

    @Override
    public void onCanceled() {
        imageProxy.close();
    }

    @Override
    public void onComplete(Task task) {
        imageProxy.close();
    }
}
