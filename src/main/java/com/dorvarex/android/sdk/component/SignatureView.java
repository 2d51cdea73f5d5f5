/*
 * Captures a handwritten signature from touch input. Each touch event appends a DrawPoint to the
 * current Signature and extends a Path smoothed with quadratic segments. onDraw strokes that Path
 * with one configurable Paint. A stored Signature can be shown again through drawSignature, which
 * takes over its path.
 */
package com.dorvarex.android.sdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvarex.android.sdk.models.DrawPoint;
import com.dorvarex.android.sdk.models.Signature;
import com.dorvarex.android.sdk.util.CollectionUtilities;

import java.util.ArrayList;

public class SignatureView extends View {
    private Signature signature;
    public Path path;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 4f;
    private Paint mPaint;
    /**
     * The last point added to the path; move events measure their distance from it and use it as
     * the control point of each curve.
     */
    private float mX, mY;

    /**
     * Movement smaller than this many pixels on both axes adds no curve segment.
     */
    private static final float TOLERANCE = 5;

    /**
     * Set by every down, move or up event and never reset within this class, not even by
     * clearCanvas.
     */
    private boolean hasBeenChanged = false;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        signature = new Signature();
        path = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
    }

    public boolean checkSignature() {
        // Delegates to CollectionUtilities.countGreaterThanZero on the recorded points.
        return CollectionUtilities.countGreaterThanZero(signature.getSignaturePoints());
    }

    public void clearCanvas() {
        signature.clearSignaturePoints();
        // Resets the path in place instead of creating a new one, so the object the Signature
        // holds through setSignaturePath is reset too.
        path.reset();
        invalidate();
    }

    public void drawSignature(Signature signature) {
        this.signature = signature;
        // If the given signature has no path, the current path is kept and drawn.
        if (signature.getSignaturePath() != null)
            path = signature.getSignaturePath();
        if (path != null)
            invalidate();
    }

    public Signature getSignature() {
        return signature;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean hasBeenChanged() {
        return hasBeenChanged;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, mPaint);
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // build the signature coordinate array processed.
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        DrawPoint point = new DrawPoint();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                point.setStart(x, y);
                path.moveTo(x, y);
                mX = x;
                mY = y;
                hasBeenChanged = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                point.setMove(x, y);
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                // Example: with the last point at (100, 100), a move to (103, 102) adds nothing; a
                // move to (110, 102) adds a curve controlled by (100, 100) ending at (105, 101).
                if (dx >= TOLERANCE || dy >= TOLERANCE) {
                    path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                }
                hasBeenChanged = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                point.setEnd(x, y);
                // Finishes the stroke with a straight line to the last accepted point, not to the
                // lift-off position.
                path.lineTo(mX, mY);
                hasBeenChanged = true;
                invalidate();
                break;
            default:
                break;
        }

        if (signature.getSignaturePoints() == null) {
            signature.setSignaturePoints(new ArrayList<DrawPoint>());
        }

        // Add each point onto the signature coordinate array
        signature.getSignaturePoints().add(point);
        // Keep a copy of the signature as a drawn path
        signature.setSignaturePath(path);
        // Returning true keeps this view receiving the later move and up events of the same
        // gesture.
        return true;
    }

    public void setPath(Path newPath) {
        path = newPath;

    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (mPaint != null)
            this.mPaint.setColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (mPaint != null)
            this.mPaint.setStrokeWidth(strokeWidth);
    }

}
