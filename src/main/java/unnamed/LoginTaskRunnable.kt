/*
 * The three untyped fields are cast to different types depending on kind. Kinds 0 and 1 drive a
 * login method handler with a LoginClient.Request and a Bundle, and report any FacebookException
 * back to the handler together with the request. Other kinds call a Callable for a Task and pass
 * the executor and a TaskResultForwarder wrapping the completion source to that task.
 */
package unnamed

import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Runs one of several deferred login or task actions, selected by [kind].
 */
class LoginTaskRunnable(
        private val kind: Int,
        private val callingObject: Any?,
        private val argument: Any?,
        private val extra: Any?): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val handler = callingObject as CustomTabLoginMethodHandler
                val request = argument as LoginClient.Request
                val values = extra as Bundle
                // A FacebookException from either call goes to the same handler method with a null
                // bundle, so it does not escape the Runnable.
                try {
                    handler.i(values, request).also {
                        handler.n(request, values, null)
                    }
                } catch (ex: FacebookException) {
                    handler.n(request, null, ex)
                }
            }
            1 -> {
                val handler = callingObject as NativeAppLoginMethodHandler
                val request = argument as LoginClient.Request
                val extras = extra as Bundle
                try {
                    handler.i(extras, request)
                    handler.o(extras, request)
                } catch (facebookServiceException: FacebookServiceException) {
                    facebookServiceException.s.let {
                        handler.n(request, it.u, it.a(), "${it.s}")
                    }
                } catch (fe: FacebookException) {
                    handler.n(request, null, fe.message, null)
                }
            }
            else -> {
                val callable = callingObject as Callable<Task<Any?>>
                val executor = argument as Executor
                val task = extra as TaskCompletionSource<Any?>
                try {
                    val resultTask = callable.call()
                    resultTask.i(executor, TaskResultForwarder(0, task))
                } catch (e: Exception) {
                    // Any exception thrown by call is passed to the completion source instead of
                    // escaping run.
                    task.a(e)
                }
            }
        }
    }

}
