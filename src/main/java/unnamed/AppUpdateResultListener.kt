package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.gallelor.luci.MainActivity

class AppUpdateResultListener(
    val activity: MainActivity,
    val kind: Int,
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        when (kind) {
            0 -> {
                // Kind 0 resumes an update already started by the app (availability 3).
                if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == appUpdateInfo.updateAvailability()) {
                    activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 57721)
                }
            }

            else -> {
                // Other kinds need an update available (2) that may be installed as an immediate
                // update (type 1).
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())) {
                    val deferUpdates = activity.appConfig.deferUpdates
                    val appUpdateManager: AppUpdateManager = activity.appUpdateManager
                    if (!deferUpdates) {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 57721)
                    } else {
                        // Deferred updates only start for priority 4+ or when stale for more than 7 days.
                        if (appUpdateInfo.updatePriority() < 4) {
                            // A null staleness counts as -1, so it never passes the 7-day check.
                            if ((appUpdateInfo.clientVersionStalenessDays() ?: -1) <= 7) {
                                return
                            }
                        }
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 57721)
                    }
                }
            }
        }
    }
}
