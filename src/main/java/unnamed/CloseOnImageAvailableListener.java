/*
 * Image-available listener placed in front of another listener, so that listener is notified with
 * the safe-close reader rather than the reader the callback fires for.
 */
package unnamed;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Passes the safe-close wrapped reader on to the wrapped listener.
 */
public final class CloseOnImageAvailableListener implements ImageReaderProxy.OnImageAvailableListener {

    public final ImageReaderProxy.OnImageAvailableListener listener;
    public final SafeCloseImageReaderProxy reader;

    public CloseOnImageAvailableListener(
            SafeCloseImageReaderProxy safeCloseImageReaderProxy,
            ImageReaderProxy.OnImageAvailableListener onImageAvailableListener) {
        reader = safeCloseImageReaderProxy;
        listener = onImageAvailableListener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        // The incoming reader is ignored and the wrapped listener always gets the stored
        // SafeCloseImageReaderProxy, so images it acquires go through that wrapper.
        listener.onImageAvailable(reader);
    }
}
