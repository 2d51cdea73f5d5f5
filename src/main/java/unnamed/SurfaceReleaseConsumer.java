/*
 * Cleanup callback for a surface request that frees the output Surface and its backing
 * SurfaceTexture once the request reports a result.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/** Consumer of a SurfaceRequest result that releases both the Surface and its SurfaceTexture. */
public final class SurfaceReleaseConsumer implements Consumer {

    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaseConsumer(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void accept(Object value) {
        // The result is cast but not inspected, so both objects are released whatever outcome is
        // reported; the Surface is released before the texture behind it.
        SurfaceRequest.Result result = (SurfaceRequest.Result) value;
        surface.release();
        surfaceTexture.release();
    }
}
