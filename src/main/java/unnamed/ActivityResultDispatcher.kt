/*
 * Forwards an activity result to a CallbackManager and then unregisters the launcher, or, when
 * built from an Uploader, runs as a SynchronizationGuard critical section that hands the transport
 * context and the next attempt number to uploader.d.a. Both roles share the three fields: owner
 * holds the manager or uploader, code the request code or attempt number, and argument the
 * launcher reference or transport context. The constructor used decides which interface method is
 * valid, because the other method's casts throw.
 */
package unnamed

import android.content.Intent
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import kotlin.jvm.internal.Ref

// Serves either as an activity result callback (callback manager + launcher)
// or as a critical section that reschedules an upload (uploader + transport context).
class ActivityResultDispatcher private constructor(
    private val owner: Any?,
    private val code: Int,
    private val argument: Any?,
) : ActivityResultCallback<Any?>, SynchronizationGuard.CriticalSection<Any?> {

    constructor(
        callbackManagerOrNull: CallbackManager?,
        requestCode: Int,
        output: Ref.ObjectRef<ActivityResultLauncher<*>?>,
    ) : this(callbackManagerOrNull as Any?, requestCode, output as Any?)

    constructor(uploader: Uploader, transportContext: TransportContext, attemptNumber: Int) :
        this(uploader as Any?, attemptNumber, transportContext as Any?)

    override fun onActivityResult(input: Any?) {
        val launcher = argument as Ref.ObjectRef<ActivityResultLauncher<*>?>
        val result = input as Pair<*, *>
        // A null manager falls back to a new CallbackManagerImpl, so the forwarding call below
        // still runs.
        val callbackManager = owner as CallbackManager? ?: CallbackManagerImpl()
        val resultCode = (result.first as Number).toInt()
        val intent = result.second as Intent?
        callbackManager.onActivityResult(code, resultCode, intent)
        // After delivery the launcher is unregistered and cleared under its own lock, so a later
        // result finds null and skips this step.
        val current = launcher.element
        if (current != null) {
            synchronized(current) {
                current.unregister()
                launcher.element = null
            }
        }
    }

    override fun execute(): Any? {
        val uploader = owner as Uploader
        val transportContext = argument as TransportContext
        // The attempt is incremented first, so attempt 2 is passed on as 3.
        uploader.d.a(transportContext, code + 1)
        return null
    }
}
