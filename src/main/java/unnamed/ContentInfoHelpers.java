/*
 * Thin static wrappers for building a ContentInfo, marking a notification action as needing
 * authentication, and attaching a render effect to a RenderNode. Each one forwards its arguments
 * unchanged.
 */
package unnamed;

import android.app.Notification;
import android.content.ClipData;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoHelpers {
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
        // source is the content source passed to the builder.
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean authenticationRequired) {
        builder.setAuthenticationRequired(authenticationRequired);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    /**
     * The builder setters here discard the builder that the framework returns, so callers must
     * keep using the builder they passed in for further calls and for build().
     */
    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
