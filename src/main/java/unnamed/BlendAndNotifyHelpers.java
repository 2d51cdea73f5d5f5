/*
 * Groups thin static wrappers, each around a single Android framework call for graphics,
 * notifications, views, services or content resolvers. Every method passes its arguments straight
 * through, and the class keeps no state.
 */
package unnamed;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.FileNotFoundException;
import java.util.concurrent.Executor;

public abstract class BlendAndNotifyHelpers {
    public static BlendModeColorFilter createBlendModeColorFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static void noOp() {
    }

    public static void setContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void disallowForceDark(View view) {
        // The value is fixed at false, so this can only turn force dark off for the view, never
        // back on.
        view.setForceDarkAllowed(false);
    }

    /**
     * The argument order differs from Context.bindService: flags comes first here but is passed
     * second, and the executor goes before the connection. The framework's boolean result is
     * returned unchanged.
     */
    public static boolean bindService(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static AssetFileDescriptor openImageAssetFile(ContentResolver contentResolver, Uri uri, Bundle bundle) throws FileNotFoundException {
        return contentResolver.openTypedAssetFile(uri, "image/*", bundle, null);
    }
}
