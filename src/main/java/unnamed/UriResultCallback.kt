/*
 * Forwards a non-null result Uri to whatever function the ref holds when the result arrives, and
 * does nothing for a null result or an empty ref.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import kotlin.jvm.internal.Ref

class UriResultCallback(val callback: Ref.ObjectRef<*>) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        if (result == null) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        (callback.element as ((Uri) -> Unit)?)?.invoke(result)
    }

}
