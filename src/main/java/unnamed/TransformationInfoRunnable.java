/*
 * Delivers a CameraX SurfaceRequest transformation info to its listener when run, so the update
 * can be handed to an executor instead of being called inline.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

public final class TransformationInfoRunnable implements Runnable {
    public final int id;
    public final SurfaceRequest.TransformationInfo info;
    public final SurfaceRequest.TransformationInfoListener listener;

    public TransformationInfoRunnable(SurfaceRequest.TransformationInfoListener listener, SurfaceRequest.TransformationInfo info, int id) {
        this.id = id;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void run() {
        int id = this.id;
        SurfaceRequest.TransformationInfo info = this.info;
        SurfaceRequest.TransformationInfoListener listener = this.listener;
        // Both branches make the same call, so id never affects the outcome, and every run
        // delivers the same info object again.
        switch (id) {
            case 0:
                listener.onTransformationInfoUpdate(info);
                return;
            default:
                listener.onTransformationInfoUpdate(info);
                return;
        }
    }
}
