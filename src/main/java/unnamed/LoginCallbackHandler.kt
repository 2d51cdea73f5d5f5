/*
 * Passes each activity result to the LoginManager with no callback, and always returns true.
 */
package unnamed

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

class LoginCallbackHandler(private val loginManager: LoginManager) : CallbackManagerImpl.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        loginManager.onActivityResult(resultCode, data, null)
        return true
    }
}
