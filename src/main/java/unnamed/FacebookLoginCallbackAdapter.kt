/*
 * Passes each activity result to the LoginManager together with the stored login callback, and
 * always returns true whatever the outcome.
 */
package unnamed

import android.content.Intent
import com.facebook.FacebookCallback
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookLoginCallbackAdapter(
    private val loginManager: LoginManager,
    private val callback: FacebookCallback<LoginResult>,
) : CallbackManagerImpl.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        loginManager.onActivityResult(resultCode, data, callback)
        return true
    }
}
