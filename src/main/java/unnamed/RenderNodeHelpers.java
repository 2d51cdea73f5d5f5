package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wrappers around RenderNode and notification calls so callers can gate them by API level.
 */
public abstract class RenderNodeHelpers {
    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null removes any bubble metadata.
        builder.setBubbleMetadata((Notification.BubbleMetadata) null);
    }

    public static void setAmbientShadowColor(RenderNode renderNode, int i) {
        renderNode.setAmbientShadowColor(i);
    }

    public static void setAlpha(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // A null delegate clears the delegation.
        notificationManager.setNotificationDelegate((String) null);
    }

    public static void setClipToBounds(RenderNode renderNode, boolean z) {
        renderNode.setClipToBounds(z);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        // Grants notification delegation to the Google Play services package.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void offsetTopAndBottom(RenderNode renderNode, int i) {
        // Offsets shift the node's position without resizing it.
        renderNode.offsetTopAndBottom(i);
    }

    public static void offsetLeftAndRight(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    public static void setPivotX(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }

    public static void setPivotY(RenderNode renderNode, float f) {
        renderNode.setPivotY(f);
    }

    public static boolean setHasOverlappingRendering(RenderNode renderNode) {
        // Always sets true; the returned boolean reports whether the value changed.
        return renderNode.setHasOverlappingRendering(true);
    }

    public static void setRotationX(RenderNode renderNode, float f) {
        renderNode.setRotationX(f);
    }

    public static void saveAttributeData(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        // The final argument, the default style resource, is always 0.
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, 0);
    }

    public static void setRotationY(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    public static void setRotationZ(RenderNode renderNode, float f) {
        renderNode.setRotationZ(f);
    }

    public static void setScaleX(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }

    public static void setSpotShadowColor(RenderNode renderNode, int i) {
        renderNode.setSpotShadowColor(i);
    }

    public static void setTranslationX(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    public static void setTranslationY(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }
}
