package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.tasks.OnSuccessListener
import com.gallelor.luci.MainActivity
import com.gallelor.luci.config.AppConfiguration

import kotlin.Lazy

class AppUpdateResultListener(
    val activity: MainActivity,
    val kind: Int,
) : OnSuccessListener<AppUpdateInfo> {

    override fun a(appUpdateInfo: AppUpdateInfo) {
        when (kind) {
            0 -> {
                // Kind 0 starts the update flow only when n() reports 3.
                if (3 == appUpdateInfo.n()) {
                    (activity.appUpdateManager.value as AppUpdateManager).d(appUpdateInfo, activity)
                }
            }

            else -> {
                // Other kinds need n() to be 2 and a non-null result for the options built from
                // c(1).
                if (appUpdateInfo.n() == 2 && appUpdateInfo.b(AppUpdateOptions.c(1).a()) != null) {
                    val configuration: AppConfiguration = activity.appConfig
                    val deferUpdates = configuration.deferUpdates
                    val appUpdateManager: Lazy<*> = activity.appUpdateManager
                    if (!deferUpdates) {
                        (appUpdateManager.value as AppUpdateManager).d(appUpdateInfo, activity)
                    } else {
                        // Deferred updates only start for priority 4+ or when stale for more than 7 days.
                        if (appUpdateInfo.o() < 4) {
                            // A null g() counts as -1, so it never passes the 7-day check.
                            if ((appUpdateInfo.g() ?: -1) <= 7) {
                                return
                            }
                        }
                        (appUpdateManager.value as AppUpdateManager).d(appUpdateInfo, activity)
                    }
                }
            }
        }
    }
}
