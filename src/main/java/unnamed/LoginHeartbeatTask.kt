package unnamed

import android.os.Bundle
import com.facebook.login.LoginLogger

/**
 * Each run calls logger.b.b with the stored bundle and the name "fb_mobile_login_heartbeat".
 */
class LoginHeartbeatTask(private val logger: LoginLogger, private val bundle: Bundle): Runnable {
    override fun run() {
        logger.b.b(bundle, "fb_mobile_login_heartbeat")
    }
}
