package unnamed;

import androidx.camera.core.SurfaceRequest;

/**
 * Delivers transformation info to its listener, usually posted to an executor.
 */
public final class TransformationInfoRunnable implements Runnable {
    public final int id;
    public final SurfaceRequest.TransformationInfo info;
    public final SurfaceRequest.TransformationInfoListener listener;

    public TransformationInfoRunnable(SurfaceRequest.TransformationInfoListener transformationInfoListener, SurfaceRequest.TransformationInfo transformationInfo, int i) {
        this.id = i;
        this.listener = transformationInfoListener;
        this.info = transformationInfo;
    }

    @Override
    public final void run() {
        int i = this.id;
        SurfaceRequest.TransformationInfo transformationInfo = this.info;
        SurfaceRequest.TransformationInfoListener transformationInfoListener = this.listener;
        // Both branches make the same call, so id does not change behaviour.
        switch (i) {
            case 0:
                transformationInfoListener.onTransformationInfoUpdate(transformationInfo);
                return;
            default:
                transformationInfoListener.onTransformationInfoUpdate(transformationInfo);
                return;
        }
    }
}
