/*
 * Runnable that calls A() on the stored VideoCapture when run, so that call can be posted to a
 * handler or executor.
 */
package unnamed;

import androidx.camera.core.VideoCapture;

/** Task that runs {@code VideoCapture#A()}. */
public final class VideoCaptureTask implements Runnable {

    public final VideoCapture capture;

    public VideoCaptureTask(VideoCapture videoCapture) {
        capture = videoCapture;
    }

    @Override
    public final void run() {
        VideoCapture.Defaults defaults = VideoCapture.s;
        capture.A();
    }
}
