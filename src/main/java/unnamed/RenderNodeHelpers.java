/*
 * Static pass-through wrappers that mostly set one RenderNode property each. A few others clear
 * notification bubble metadata, set or clear the notification delegate package, and save a
 * RecyclerView's styled attribute data. Every method forwards its arguments straight to the
 * framework.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RenderNodeHelpers {
    public static void clearBubbleMetadata(Notification.Builder builder) {
        // The cast selects the BubbleMetadata overload of setBubbleMetadata, so a null value
        // reaches the builder.
        builder.setBubbleMetadata((Notification.BubbleMetadata) null);
    }

    public static void setAmbientShadowColor(RenderNode renderNode, int color) {
        // color is a packed ARGB int, so its alpha byte also affects the ambient shadow.
        renderNode.setAmbientShadowColor(color);
    }

    public static void setAlpha(RenderNode renderNode, float alpha) {
        renderNode.setAlpha(alpha);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // The String cast selects the overload; passing null removes any current notification
        // delegate.
        notificationManager.setNotificationDelegate((String) null);
    }

    public static void setClipToBounds(RenderNode renderNode, boolean clipToBounds) {
        renderNode.setClipToBounds(clipToBounds);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        // Names the Google Play services package as the delegate allowed to post notifications for
        // this app.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    /**
     * Positive offsets move the node down and negative ones move it up; for example, -4 shifts it
     * up by 4 pixels.
     */
    public static void offsetTopAndBottom(RenderNode renderNode, int offset) {
        renderNode.offsetTopAndBottom(offset);
    }

    /**
     * Positive offsets move the node right and negative ones move it left.
     */
    public static void offsetLeftAndRight(RenderNode renderNode, int offset) {
        renderNode.offsetLeftAndRight(offset);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    /**
     * The pivot is the point that rotation and scale happen around, measured in pixels from the
     * node's left edge.
     */
    public static void setPivotX(RenderNode renderNode, float pivotX) {
        renderNode.setPivotX(pivotX);
    }

    public static void setPivotY(RenderNode renderNode, float pivotY) {
        renderNode.setPivotY(pivotY);
    }

    public static boolean setHasOverlappingRendering(RenderNode renderNode) {
        // The value is always true; the boolean returned is RenderNode's report of whether the
        // property changed.
        return renderNode.setHasOverlappingRendering(true);
    }

    public static void setRotationX(RenderNode renderNode, float rotationX) {
        renderNode.setRotationX(rotationX);
    }

    public static void saveAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // The last argument, the default style resource, is fixed at 0; the attributes are only
        // recorded on the view, not applied.
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static void setRotationY(RenderNode renderNode, float rotationY) {
        renderNode.setRotationY(rotationY);
    }

    public static void setRotationZ(RenderNode renderNode, float rotationZ) {
        renderNode.setRotationZ(rotationZ);
    }

    public static void setScaleX(RenderNode renderNode, float scaleX) {
        renderNode.setScaleX(scaleX);
    }

    /**
     * color is a packed ARGB int, like the ambient shadow color.
     */
    public static void setSpotShadowColor(RenderNode renderNode, int color) {
        renderNode.setSpotShadowColor(color);
    }

    public static void setTranslationX(RenderNode renderNode, float translationX) {
        renderNode.setTranslationX(translationX);
    }

    public static void setTranslationY(RenderNode renderNode, float translationY) {
        renderNode.setTranslationY(translationY);
    }
}
