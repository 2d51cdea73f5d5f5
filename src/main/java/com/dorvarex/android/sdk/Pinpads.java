package com.dorvarex.android.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a single string centred in the padded content area, with an optional drawable stretched
 * over that same area.
 */
public class Pinpads extends View {
    private String mExampleString;
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;

    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;

    public Pinpads(Context context) {
        super(context);
        init(null, 0);
    }

    public Pinpads(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    public Pinpads(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * Attributes are read once here; later changes go through the setters, and the setters for
     * color, dimension and string re-measure the text.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.Pinpads, defStyle, 0);

        mExampleString = a.getString(
                R.styleable.Pinpads_exampleString);
        mExampleColor = a.getColor(
                R.styleable.Pinpads_exampleColor,
                mExampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mExampleDimension = a.getDimension(
                R.styleable.Pinpads_exampleDimension,
                mExampleDimension);

        // The drawable gets this view as its callback so that it can request redraws of this view.
        if (a.hasValue(R.styleable.Pinpads_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.Pinpads_exampleDrawable);
            mExampleDrawable.setCallback(this);
        }

        // The TypedArray must be recycled once all attributes are read, and after that no
        // attribute can be read from it.
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Must run after any change to size, color or string, because onDraw uses the cached width and
     * height and does not measure again.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mExampleDimension);
        mTextPaint.setColor(mExampleColor);
        mTextWidth = mExampleString == null ? 0 : mTextPaint.measureText(mExampleString);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Only the descent below the baseline is used as the height, so the baseline sits at the
        // vertical centre plus half of that descent.
        mTextHeight = fontMetrics.bottom;
    }


    public int getExampleColor() {
        return mExampleColor;
    }


    public float getExampleDimension() {
        return mExampleDimension;
    }


    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }


    public String getExampleString() {
        return mExampleString;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Example: with content width 200 and text width 80, x is paddingLeft + 60.
        if (mExampleString != null) {
            canvas.drawText(mExampleString,
                    paddingLeft + (contentWidth - mTextWidth) / 2,
                    paddingTop + (contentHeight + mTextHeight) / 2,
                    mTextPaint);
        }

        if (mExampleDrawable != null) {
            mExampleDrawable.setBounds(paddingLeft, paddingTop,
                    paddingLeft + contentWidth, paddingTop + contentHeight);
            mExampleDrawable.draw(canvas);
        }
    }

    /**
     * Sets the view's example color attribute value. In the example view, this color
     * is the text color.
     */
    public void setExampleColor(int exampleColor) {
        mExampleColor = exampleColor;

        invalidateTextPaintAndMeasurements();
    }

    /**
     * Sets the view's example dimension attribute value. In the example view, this dimension
     * is the font size.
     */
    public void setExampleDimension(float exampleDimension) {
        mExampleDimension = exampleDimension;

        invalidateTextPaintAndMeasurements();
    }

    /**
     * Sets the view's example drawable attribute value. In the example view, this drawable is
     * drawn above the text.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        // Unlike the other setters this one neither re-measures nor sets a callback, and it does
        // not invalidate the view.
        mExampleDrawable = exampleDrawable;
    }

    /**
     * Sets the view's example string attribute value. In the example view, this string
     * is the text to draw.
     */
    public void setExampleString(String exampleString) {
        mExampleString = exampleString;

        invalidateTextPaintAndMeasurements();
    }
}
