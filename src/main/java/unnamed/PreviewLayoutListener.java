/*
 * Watches a view's layout and, only when its width or height differs from the previous layout,
 * calls b() and then a(true) on the PreviewView.
 */
package unnamed;

import android.view.View;

import androidx.camera.view.PreviewView;

public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final PreviewView previewView;

    public PreviewLayoutListener(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int oldWidth = oldRight - oldLeft;
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;
        PreviewView previewView = this.previewView;
        int previewConstant = PreviewView.F;
        // getClass() only forces a NullPointerException if the stored PreviewView is null.
        previewView.getClass();
        // A move without a resize does nothing; for example, left going from 0 to 10 and right
        // from 100 to 110 keeps the width at 100.
        if (width != oldWidth || height != oldHeight) {
            previewView.b();
            previewView.a(true);
        }
    }
}
