/*
 * Draws a full-screen PIN entry pad on a canvas: a white background, a rounded button for each
 * entry in a name-to-Rect layout map, an "Enter PIN" header and the masked PIN text with a line
 * drawn under it. The constructor builds the portrait and landscape layout maps and hands the
 * portrait map to the BBPOS event controller. onDraw picks a map from the display rotation and
 * draws every button, choosing colours and a label from the map key. All drawing goes through one
 * shared Paint, whose size, colour and style each helper changes in turn. setPIN replaces the
 * shown text and triggers a redraw.
 */
package com.dorvarex.android.sdk.component;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Surface;
import android.view.View;

import com.dorvarex.android.sdk.devices.bbpos.BBPOSDeviceEventDispatch;

import java.util.Hashtable;

public class PinpadView extends View {
    private static final String LOG_TAG = "com.dorvarex.android.sdk.component.PinpadView";
    private static final boolean DEBUG_MODE = true;
    /**
     * Shared by every drawing helper; each one overwrites colour, style or text size, so a caller
     * must set the text size it wants just before calling a helper.
     */
    Paint paint = new Paint();
    /**
     * Text shown as the entered PIN; it starts empty and is replaced only through setPIN.
     */
    String stars = "";
    /**
     * Portrait layout keyed by button name ("key0".."key9", "cancel", "clear", "enter"), with
     * rectangles in fixed view pixels.
     */
    Hashtable<String, Rect> pinButton;
    Hashtable<String, Rect> pinButtonLandscape;
    /**
     * Kept so onDraw can read the current display rotation from its window manager.
     */
    Activity parentActivity;

    public PinpadView(Activity parentActivity, Context context){
        super(context);

        this.parentActivity = parentActivity;
        // Applies system UI visibility flags to the activity's decor view before any layout is
        // built.
        parentActivity.getWindow().getDecorView().setSystemUiVisibility(3846);

        ActionBar actionbar = parentActivity.getActionBar();
        if (actionbar != null)
            actionbar.hide();

        // Both layout maps must exist before the first onDraw, which reads one of them without a
        // null check.
        setPinButtonLayout();
        setPinButtonLandscape();
    }

    /**
     * Draws text in the middle of a rectangle.
     *
     * @param canvas
     *            the canvas this text is drawn to
     * @param rect
     *            the rect around which the text is drawn (the text is drawn in
     *            the middle of a rect)
     * @param paint
     *            the paint used to draw the text
     * @param text
     *            the text that is drawn
     * @param shouldColorEntryButtons
     *            when true, the baseline is shifted up by the bottom of the text bounds
     */
    private void drawText1(Canvas canvas, RectF rect, Paint paint, String text, boolean shouldColorEntryButtons) {
        float x, y;

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);

        // Get text bounds
        Rect bounds = new Rect();

        // Each special glyph is drawn in white; any other text is drawn in black, replacing
        // whatever colour the caller set on the paint.
        if(text.equalsIgnoreCase("↵")|| text.equalsIgnoreCase("⇦")|| text.equalsIgnoreCase("↼")|| text.equalsIgnoreCase("X")){
            paint.setColor(Color.WHITE);
        }else
            paint.setColor(Color.BLACK);

        float rectHeight = rect.height();
        float rectWidth = rect.width();

        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the measured glyph box horizontally, e.g. rect.left 265, width 205, bounds width
        // 40, bounds.left 2 gives 265 + 102.5 - 20 - 2 = 345.5.
        x = (rectWidth / 2f) - (bounds.width() / 2f) - bounds.left + rect.left;

        // The baseline sits half the text height below the rect's middle; e.g. top 400, height
        // 150, text height 50, bounds.bottom 0 gives 400 + 75 + 25 = 500.
        if(shouldColorEntryButtons)
            y = (bounds.height() / 2f) + (rectHeight / 2f) - bounds.bottom + rect.top;
        else
            y = (bounds.height() / 2f) + (rectHeight / 2f) + rect.top;

        canvas.drawText(text, x, y, paint);

    }

    /**
     * Positions and colours the text as drawText1 does, then draws a 2-pixel rule as wide as the
     * measured text at 22% of the canvas height rather than relative to the rect.
     */
    private void drawTextWithLine(Canvas canvas, RectF rect, Paint paint, String text, boolean shouldColorEntryButtons) {
        float x, y;

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);

        // Get text bounds
        Rect bounds = new Rect();

        if(text.equalsIgnoreCase("↵")|| text.equalsIgnoreCase("⇦")|| text.equalsIgnoreCase("↼")|| text.equalsIgnoreCase("X")){
            paint.setColor(Color.WHITE);
        }else
            paint.setColor(Color.BLACK);

        float rectHeight = rect.height();
        float rectWidth = rect.width();

        paint.getTextBounds(text, 0, text.length(), bounds);
        x = (rectWidth / 2f) - (bounds.width() / 2f) - bounds.left + rect.left;

        if(shouldColorEntryButtons){
            y = (bounds.height() / 2f) + (rectHeight / 2f) - bounds.bottom + rect.top;
            canvas.drawText(text, x, y, paint);
            paint.setColor(Color.parseColor("#06A517"));
            paint.setStrokeWidth(2);
            // The rule's height depends only on the canvas, so it stays at the same place whatever
            // rect is passed.
            float lineY = (float) (canvas.getHeight()*0.22);
            canvas.drawLine(x, lineY, x+bounds.width(), lineY, paint);
        }else{
            y = (bounds.height() / 2f) + (rectHeight / 2f) + rect.top;
            canvas.drawText(text, x, y, paint);
            paint.setColor(Color.parseColor("#06A517"));
            paint.setStrokeWidth(2);
            float lineY = (float) (canvas.getHeight()*0.22);
            canvas.drawLine(x, lineY, x+bounds.width(), lineY, paint);
        }

    }

    /**
     * Draws a key label written as "digit/letters", e.g. "2/ABC": the part before the slash is
     * sized to 25% of the rect and raised, and the part after it is sized to 21% and drawn on the
     * original baseline.
     */
    private void drawTwoLineText(Canvas canvas, RectF rect, Paint paint, String text) {
        // Get text bounds
        Rect bounds = new Rect();
        paint.setStyle(Paint.Style.FILL);

        if(text.equalsIgnoreCase("↵")|| text.equalsIgnoreCase("⇦")|| text.equalsIgnoreCase("↼")|| text.equalsIgnoreCase("X")){
            paint.setColor(Color.WHITE);
        }else
            paint.setColor(Color.BLACK);

        float x, y1, y2;

        canvas.getClipBounds(bounds);

        // Assumes exactly one slash; a text without one has no strings[1], and the resulting
        // exception ends the caller's drawing.
        String strings[] = text.split("/");

        /* top line text */
        float rectHeight = rect.height();
        float rectWidth = rect.width();

        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, strings[0].length(), bounds);
        x = (rectWidth / 2f) - (bounds.width() / 2f) - bounds.left + rect.left;
        // x and y1 are computed from the paint size in effect on entry, before the top line is
        // resized.
        y1 = (bounds.height() / 2f) + (rectHeight / 2f) - bounds.bottom + rect.top;

        // Both calls reset the paint to the same size; the second one also returns that size so
        // the top line can be raised by half of it.
        setTextSizeForWidthAndHeight(paint, (float) (rect.width() * 0.25), (float) (rect.height() * 0.25), strings[0]);
        float maxSize = setTextSizeForWidthAndHeightReturnFloat(paint, (float) (rect.width() * 0.25), (float) (rect.height() * 0.25), strings[0]);
        canvas.drawText(strings[0], x, y1 - maxSize / 2, paint);

        /* bottom line text */
        paint.getTextBounds(text, 0, strings[1].length(), bounds);
        // The bottom line reuses the top line's baseline and x, so the two lines start at the same
        // left edge.
        y2 = y1;

        setTextSizeForWidthAndHeight(paint, (float) (rect.width() * 0.21), (float) (rect.height() * 0.21), strings[1]);
        canvas.drawText(strings[1], x, y2, paint);

    }

    /**
     * Scales the paint so the text fits inside desiredWidth by desiredHeight: it measures the text
     * at size 48 and scales that size linearly by each ratio, keeping the smaller.
     */
    public static RectF setTextSizeForWidthAndHeight(Paint paint,
                                                     float desiredWidth, float desiredHeight, String text) {
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Example: "2" measuring 26 by 35 at size 48 with a 102.5 by 75 target gives 189.2 from
        // the width and 102.9 from the height, so 102.9 is applied. The text must have nonzero
        // bounds, since both sizes divide by them.
        float desiredTextSize = testTextSize
                * desiredWidth
                / bounds.width();
        float desiredTextSizeHeight = testTextSize
                * desiredHeight
                / bounds.height();
        if (desiredTextSize < desiredTextSizeHeight) {
            paint.setTextSize(desiredTextSize);
        } else {
            paint.setTextSize(desiredTextSizeHeight);
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The returned bounds are measured at the new size.
        return new RectF(bounds);
    }

    /**
     * Same fitting as setTextSizeForWidthAndHeight, but returns the chosen text size instead of
     * the new bounds.
     */
    public static float setTextSizeForWidthAndHeightReturnFloat(Paint paint,
                                                                float desiredWidth, float desiredHeight, String text) {
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize
                * desiredWidth
                / bounds.width();
        float desiredTextSizeHeight = testTextSize
                * desiredHeight
                / bounds.height();
        if (desiredTextSize < desiredTextSizeHeight) {
            paint.setTextSize(desiredTextSize);
        } else {
            paint.setTextSize(desiredTextSizeHeight);
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        if (desiredTextSize < desiredTextSizeHeight) {
            return desiredTextSize;
        } else
            return desiredTextSizeHeight;

    }

    /**
     * Draws the whole pad each time; nothing is cached between frames.
     */
    @SuppressLint("Range")
    @Override
    public void onDraw(Canvas canvas) {
        try {
            int rotation = parentActivity.getWindowManager().getDefaultDisplay().getRotation();
            Hashtable<String, Rect> pinLayout;
            // Rotations 0 and 180 and any unknown value use the portrait map; 90 and 270 use the
            // landscape map.
            switch (rotation) {
                case Surface.ROTATION_0:
                    pinLayout = pinButton;
                    break;
                case Surface.ROTATION_90:
                    pinLayout = pinButtonLandscape;
                    break;
                case Surface.ROTATION_180:
                    pinLayout = pinButton;
                    break;
                case Surface.ROTATION_270:
                    pinLayout = pinButtonLandscape;
                    break;
                default:
                    pinLayout = pinButton;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FFFFFF"));
            // Fills the whole canvas in white first so each frame starts from a blank surface.
            canvas.drawRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);

            // The map keys are copied to an array and drawn in the map's unspecified order, which
            // is harmless because no two button rectangles overlap.
            Object[] keys = pinLayout.keySet().toArray();
            for (Object keyObject : keys) {
                String key = (String)keyObject;
                RectF roundedRect = new RectF(pinLayout.get(key));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);

                // Digit keys use the defaults set here; "backspace" and unknown keys use a fill
                // colour but keep the default underlay colour.
                String color = "#E4E7E4", underLayColor = "#CDCBC6";
                if (key.equalsIgnoreCase("key0")
                        || key.equalsIgnoreCase("key1")
                        || key.equalsIgnoreCase("key2")
                        || key.equalsIgnoreCase("key3")
                        || key.equalsIgnoreCase("key4")
                        || key.equalsIgnoreCase("key5")
                        || key.equalsIgnoreCase("key6")
                        || key.equalsIgnoreCase("key7")
                        || key.equalsIgnoreCase("key8")
                        || key.equalsIgnoreCase("key9")
                        ) {
                    color = "#E4E7E4";
                    underLayColor = "#CDCBC6";
                } else if (key.equalsIgnoreCase("backspace")) {
                    color = "#FFFFFFFF";
                } else if (key.equalsIgnoreCase("clear")) {
                    color = "#FFC300";
                    underLayColor = "#D9AA0C";
                } else if (key.equalsIgnoreCase("cancel")) {
                    color = "#FF2B2B";
                    underLayColor = "#C40D0D";
                } else if (key.equalsIgnoreCase("enter")) {
                    color = "#50C40D";
                    underLayColor = "#3EA403";
                } else {
                    color = "#FFFFFFFF";
                }

				/* Button "underlay" color fill */
                paint.setColor(Color.parseColor(underLayColor));
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
                // The underlay is the button rectangle extended 8 pixels downward and drawn first,
                // so after the button is drawn over it, an 8-pixel strip of it stays visible
                // beneath the button.
                RectF underlayRoundedRect = new RectF(pinLayout.get(key).left, pinLayout.get(key).top,
                        pinLayout.get(key).right, pinLayout.get(key).bottom + 8);
                canvas.drawRoundRect(underlayRoundedRect, 20, 20, paint);

				/* Button color fill */
                paint.setColor(Color.parseColor(color));
                canvas.drawRoundRect(roundedRect, 20, 20, paint);

                // Sizing every button from the glyph "2" at half the button's size gives all
                // single-glyph labels the same text size, whatever the key.
                setTextSizeForWidthAndHeight(paint, (float) (roundedRect.width() * 0.5), (float) (roundedRect.height() * 0.5), "2");

				/* Button number text */
                if (key.equalsIgnoreCase("key0")) {
                    drawText1(canvas, roundedRect, paint, "0", true);
                } else if (key.equalsIgnoreCase("key1")) {
                    // Digit keys 1 to 9 get a digit plus a letter group; key 0 and the action keys
                    // get a single glyph.
                    drawTwoLineText(canvas, roundedRect, paint, "1/QZ");
                } else if (key.equalsIgnoreCase("key2")) {
                    drawTwoLineText(canvas, roundedRect, paint, "2/ABC");
                } else if (key.equalsIgnoreCase("key3")) {
                    drawTwoLineText(canvas, roundedRect, paint, "3/DEF");
                } else if (key.equalsIgnoreCase("key4")) {
                    drawTwoLineText(canvas, roundedRect, paint, "4/GHI");
                } else if (key.equalsIgnoreCase("key5")) {
                    drawTwoLineText(canvas, roundedRect, paint, "5/JKL");
                } else if (key.equalsIgnoreCase("key6")) {
                    drawTwoLineText(canvas, roundedRect, paint, "6/MNO");
                } else if (key.equalsIgnoreCase("key7")) {
                    drawTwoLineText(canvas, roundedRect, paint, "7/PRS");
                } else if (key.equalsIgnoreCase("key8")) {
                    drawTwoLineText(canvas, roundedRect, paint, "8/TUV");
                } else if (key.equalsIgnoreCase("key9")) {
                    drawTwoLineText(canvas, roundedRect, paint, "9/WXY");
                } else if (key.equalsIgnoreCase("enter")) {
                    drawText1(canvas, roundedRect, paint, "↵", true);
                } else if (key.equalsIgnoreCase("backspace")) {
                    drawText1(canvas, roundedRect, paint, "⇦", true);
                } else if (key.equalsIgnoreCase("clear")) {
                    drawText1(canvas, roundedRect, paint, "↼", true);
                } else if (key.equalsIgnoreCase("cancel")) {
                    drawText1(canvas, roundedRect, paint, "x", true);
                }
            }

            paint.setTextSize(40);
            // This rect has zero height at 10% of the canvas height, so the header baseline works
            // out to about 10% of the height plus half the text height.
            RectF entertPinRect = new RectF(0, (float)  (canvas.getHeight()*0.1), canvas.getWidth(), canvas.getHeight()*0.1F);
            drawText1(canvas, entertPinRect, paint, "Enter PIN", true);
            paint.setColor(Color.GRAY);
            // The PIN text is centred in the band from 15% to 20% of the canvas height, and
            // drawTextWithLine draws its rule just below it, at 22%.
            RectF rect = new RectF(0, (float)  (canvas.getHeight()*0.15), canvas.getWidth(), canvas.getHeight()*0.2F);
            paint.setTextSize(100);
            drawTextWithLine(canvas, rect, paint, stars, true);
        } catch (Exception ex) { }
    }

    /**
     * Invalidating schedules onDraw, so the new text appears on the next frame.
     */
    public void setPIN(String stars) {
        this.stars = stars;
        invalidate();
    }

    public void setPinButtonLandscape() {
        pinButtonLandscape = new Hashtable<String, Rect>();
    }

    /**
     * Builds three columns 205 pixels wide with 10-pixel gaps, and rows 150 pixels tall with
     * 10-pixel gaps, starting at x 50 and y 400.
     */
    public void setPinButtonLayout() {
        Hashtable<String, Rect> pinButton = new Hashtable<String, Rect>();
        pinButton.put("key1", new Rect(50, 400, 255, 550));
        pinButton.put("key2", new Rect(265, 400, 470, 550));
        pinButton.put("key3", new Rect(480, 400, 685, 550));

        pinButton.put("key4", new Rect(50, 560, 255, 710));
        pinButton.put("key5", new Rect(265, 560, 470, 710));
        pinButton.put("key6", new Rect(480, 560, 685, 710));

        pinButton.put("key7", new Rect(50, 720, 255, 870));
        pinButton.put("key8", new Rect(265, 720, 470, 870));
        pinButton.put("key9", new Rect(480, 720, 685, 870));

        pinButton.put("cancel", new Rect(50, 880, 255, 1030));
        pinButton.put("key0", new Rect(265, 880, 470, 1030));
        pinButton.put("clear", new Rect(480, 880, 685, 1030));

        // Enter spans all three columns, from x 50 to x 685, in a row of its own below the others.
        pinButton.put("enter", new Rect(50, 1040, 685, 1190));

        this.pinButton = pinButton;

        // The controller receives this same map, so the button rectangles it is given match the
        // ones onDraw draws in portrait.
        BBPOSDeviceEventDispatch.getController().setPinPadButtons(this.pinButton);
    }

}
