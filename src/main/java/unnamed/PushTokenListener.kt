/*
 * Saves the push notification token through the activity's store manager once the token task
 * completes; a failed task is silently ignored.
 */
package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.gallelor.luci.MainActivity

class PushTokenListener(private val activity: MainActivity) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }
        with(activity) {
            storeManager.persistPushNotificationToken(task.result)
        }
    }

}
