package unnamed;

import android.app.ActivityManager;
import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.List;

/** Wrappers around platform APIs introduced in later Android versions. */
public abstract class PlatformVersionHelpers {

    /** SDK extension version for API level 30. */
    public static int getSdkExtensionVersion() {
        // Queries the extension version for the API level 30 SDK.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    /** Historical process exit reasons for this package. */
    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package, pid 0 and maxNum 0 request every recorded exit for the calling package.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
