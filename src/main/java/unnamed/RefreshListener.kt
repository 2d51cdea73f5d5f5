/*
 * Adapts one object to many library callback interfaces. Each call casts target to the type its
 * method expects, then forwards or handles the callback. In methods that switch on kind, the else
 * branch takes every kind not listed, so a kind paired with the wrong target fails with
 * ClassCastException at the cast. Both constructor values are set once and only read, and no other
 * state is kept, so the methods need no particular call order. The branches cover camera futures,
 * permission results, bundled model loading, crash-report tasks, login results and
 * swipe-to-refresh handlers.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.CameraX
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.YuvToJpegProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Predicate
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentHostCallback
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.extension.IsPermissionGrantedKt
import com.fondesa.kpermissions.request.runtime.ResultLauncherRuntimePermissionHandler
import com.fondesa.kpermissions.request.runtime.RuntimePermissionHandler
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.databinding.FragmentProPayDeviceSwitchBinding
import com.gallelor.luci.state.auth.AuthActions
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.dispatch
import com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment
import com.gallelor.luci.ui.creation.CustomerSelectionFragment
import com.gallelor.luci.ui.customers.CustomersListFragment
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.settings.InventorySettingsFragment
import com.gallelor.luci.ui.settings.LimitedEditTextPreference
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.CountDownLatch

import kotlin.collections.ArraysKt
import kotlin.text.Charsets

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

import org.json.JSONArray
import org.json.JSONObject

/**
 * Only the methods that switch on kind read it; the others depend on target's type alone.
 */
class RefreshListener(
    val kind: Int,
    val target: Any,
) : CallbackToFutureAdapter.Resolver<Any?>, Function<Any?, Any?>, Predicate<Any?>,
    InputConnectionCompat.OnCommitContentListener, FileDownloadTask.Callback, DaemonRequest.Callback,
    LoginClient.OnCompletedListener, ActivityResultCallback<Any?>, ImageRequest.Callback,
    SynchronizationGuard.CriticalSection<Any?>, AccessibilityViewCommand, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, Transformer<Any?, Any?>, SwipeRefreshLayout.OnRefreshListener,
    AuthorizationService.TokenResponseCallback, Preference.OnPreferenceChangeListener,
    EditTextPreference.OnBindEditTextListener {

    override fun a() {
        when (kind) {
            8 -> target as ContextChooseDialog
            9 -> target as ContextCreateDialog
            else -> target as ContextSwitchDialog
        }
    }

    /**
     * Kind 4 stores the given CameraX into ProcessCameraProvider.f's e field and returns that same
     * object; the result of ContextUtil.a is discarded. Any other kind treats the input as a
     * SessionEvent, logs its encoded string and returns that string's UTF-8 bytes.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            4 -> {
                val context = target as Context
                val cameraX = input as CameraX
                val provider = ProcessCameraProvider.f
                provider.e = cameraX
                ContextUtil.a(context)
                return provider
            }
            else -> {
                val logger = target as EventGDTLogger
                val event = input as SessionEvent
                val encoded: String = SessionEvents.a.a(event)
                Log.d("EventGDTLogger", "Session Event: " + encoded)
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Returns false and changes nothing while w is false. Otherwise it chooses the value passed to
     * C from the current J. A value of 4 goes to 6, or to 3 when b_3 is set. A value of 3 goes to
     * 6 only when b_3 is clear, and to 4 otherwise. Any other value goes to 3, or to 4 when x is
     * false.
     */
    override fun b(view: View?): Boolean {
        val bottomSheetDragHandleView = target as BottomSheetDragHandleView
        val handled: Boolean
        if (!bottomSheetDragHandleView.w) {
            handled = false
        } else {
            val bottomSheetBehavior: BottomSheetBehavior<*> = bottomSheetDragHandleView.u
            val canHalfExpand = !bottomSheetBehavior.b_3
            val state = bottomSheetBehavior.J
            var fallbackState = 3
            var newState = 4
            if (state == 4) {
                newState = if (!canHalfExpand) fallbackState else 6
            } else if (state != 3) {
                if (!bottomSheetDragHandleView.x) {
                    fallbackState = 4
                }
                newState = fallbackState
            } else if (canHalfExpand) {
                newState = 6
            }
            bottomSheetBehavior.C(newState)
            handled = true
        }
        return handled
    }

    /**
     * Kind 12 hands the ActivityResult to the wrapped Kotlin function. Any other kind turns a
     * permission result map into PermissionStatus values for the listener that s0 holds for the
     * pending permissions.
     */
    override fun c(result: Any?) {
        when (kind) {
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as (ActivityResult) -> Any?
                function(result as ActivityResult)
            }
            else -> {
                val handler = target as ResultLauncherRuntimePermissionHandler
                @Suppress("UNCHECKED_CAST")
                val permissionsResult = result as Map<String, Boolean?>
                val pending = handler.u0
                if (pending != null) {
                    // Clearing u0 before delivery means a later call with nothing pending returns
                    // without effect.
                    handler.u0 = null
                    val listener = handler.s0.get(ArraysKt.T(pending)) as RuntimePermissionHandler.Listener?
                    if (listener != null) {
                        val context = handler.j0()
                        val statuses = ArrayList<PermissionStatus>(pending.size)
                        for (permission in pending) {
                            // Permissions missing from the result fall back to the current grant state.
                            val granted = permissionsResult[permission]
                                ?: IsPermissionGrantedKt.a(context, permission)
                            // Statuses keep the order of pending. A denied permission counts as
                            // ShouldShowRationale only when host is non-null and its v returns
                            // true; a null host gives Permanently.
                            val status: PermissionStatus = if (granted) {
                                PermissionStatus.Granted(permission)
                            } else {
                                val host: FragmentHostCallback<*>? = handler.L
                                if (host?.v(permission) ?: false) {
                                    PermissionStatus.Denied.ShouldShowRationale(permission)
                                } else {
                                    PermissionStatus.Denied.Permanently(permission)
                                }
                            }
                            statuses.add(status)
                        }
                        listener.a(statuses)
                    }
                }
            }
        }
    }

    /**
     * Reads the whole file and builds one MTensor per key. It then renames the keys through
     * Model.m and builds a Model from them. If any step fails, no handler is called.
     */
    override fun d(file: File) {
        @Suppress("UNCHECKED_CAST")
        val slaves = target as List<ModelManager.TaskHandler>
        // File layout: 4-byte little-endian header length, JSON of tensor shapes, then float data.
        var weights: HashMap<String, MTensor>? = null
        try {
            val stream: InputStream = FileInputStream(file)
            // The buffer is sized from available() at open time. If fewer bytes arrive, readFully
            // throws and the catch leaves weights null.
            val available = stream.available()
            val dataStream = DataInputStream(stream)
            val bytes = ByteArray(available)
            dataStream.readFully(bytes)
            dataStream.close()
            // A file shorter than the 4-byte header, or shorter than the header plus the JSON
            // length it declares, yields no weights. For example, a header value of 10 puts the
            // JSON in bytes 4 to 13 and starts tensor data at offset 14.
            if (available >= 4) {
                val headerBuffer = ByteBuffer.wrap(bytes, 0, 4)
                headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                val jsonLength = headerBuffer.getInt()
                var offset = jsonLength + 4
                if (available >= offset) {
                    // The JSON maps each tensor name to an array of dimension sizes.
                    val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                    val names: JSONArray = json.names()
                    val length = names.length()
                    val keys = arrayOfNulls<String>(length)
                    for (index in 0 until length) {
                        keys[index] = names.getString(index)
                    }
                    // Tensors are read in sorted key order, whatever their order in the JSON. Each
                    // tensor's floats start where the previous one's ended.
                    if (length > 1) {
                        Arrays.sort(keys)
                    }
                    val tensors = HashMap<String, MTensor>()
                    var complete = true
                    for (key in keys) {
                        if (key == null) {
                            continue
                        }
                        val shapeArray: JSONArray = json.getJSONArray(key)
                        val shape = IntArray(shapeArray.length())
                        // The element count is the product of the dimensions, at four bytes per
                        // float. For example, shape [2, 3] gives 6 floats and 24 bytes, so data
                        // starting at offset 14 ends at 38.
                        var count = 1
                        for (index in shape.indices) {
                            shape[index] = shapeArray.getInt(index)
                            count *= shape[index]
                        }
                        val byteCount = count * 4
                        val end = offset + byteCount
                        // A single tensor that runs past the end of the file discards the whole
                        // map, not just that tensor.
                        if (end > available) {
                            complete = false
                            break
                        }
                        val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = MTensor(shape)
                        // The floats are copied into tensor.c as little-endian values.
                        dataBuffer.asFloatBuffer().get(tensor.c, 0, count)
                        tensors[key] = tensor
                        offset = end
                    }
                    if (complete) {
                        weights = tensors
                    }
                }
            }
        } catch (e: Exception) {
            // An unreadable or malformed file leaves the weights unset.
        }
        var renamedWeights: HashMap<String, MTensor>? = null
        val loaded = weights
        if (loaded != null) {
            val mapping = Model.m
            val result = HashMap<String, MTensor>()
            var valid = true
            for ((name, tensor) in loaded) {
                // A name found in mapping is replaced by its mapped value; any other name is kept
                // as is. A name mapped to null rejects all the weights. If two names end up with
                // the same key, the one visited last wins.
                val key: String? = if (mapping.containsKey(name)) mapping[name] else name
                if (key == null) {
                    valid = false
                    break
                }
                result[key] = tensor
            }
            if (valid) {
                renamedWeights = result
            }
        }
        // An exception from the constructor is treated like missing weights: there is no model and
        // no callbacks run.
        val model: Model? = if (renamedWeights != null) {
            try {
                Model(renamedWeights)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (model != null) {
            // Every handler gets its own TaskCallback sharing the same model. Its rule name is
            // built from its a and d values, so a of x and d of y give x_y_rule.
            for (handler in slaves) {
                val ruleName = "${handler.a}_${handler.d}_rule"
                ModelManager.TaskHandler.Companion.b(handler.c, ruleName, TaskCallback(handler, 4, model))
            }
        }
    }

    /**
     * Forwards the response, which may be null, to ProfilePictureView.a together with the view.
     */
    override fun e(imageResponse: ImageResponse?) {
        val profilePictureView = target as ProfilePictureView
        ProfilePictureView.a(profilePictureView, imageResponse)
    }

    /**
     * Each branch stores the completer where its target keeps it and returns a label naming that
     * target. Kinds 1 and 3 store it while holding the target's a or b lock, so the write is
     * ordered with other code synchronized on that object. Kind 2 hands the completer to Futures.i
     * with false and a CameraXExecutors executor.
     */
    override fun f(completer: CallbackToFutureAdapter.Completer<Any?>): String {
        when (kind) {
            0 -> {
                val waitForRepeatingRequestStart = target as WaitForRepeatingRequestStart
                waitForRepeatingRequestStart.d = completer
                return "WaitForRepeatingRequestStart[$waitForRepeatingRequestStart]"
            }
            1 -> {
                val deferrableSurface = target as DeferrableSurface
                synchronized(deferrableSurface.a) {
                    deferrableSurface.d = completer
                }
                return "DeferrableSurface-termination($deferrableSurface)"
            }
            2 -> {
                val future = target as ListenableFuture<*>
                Futures.i(false, future, completer, CameraXExecutors.a())
                return "nonCancellationPropagating[$future]"
            }
            else -> {
                val yuvToJpegProcessor = target as YuvToJpegProcessor
                synchronized(yuvToJpegProcessor.b) {
                    yuvToJpegProcessor.i = completer
                    return "YuvToJpegProcessor-close"
                }
            }
        }
    }

    /**
     * Only Boolean values change the store's inventory flag. Every value, Boolean or not, is
     * accepted, because the method always returns true.
     */
    override fun g(preference: Preference, value: Serializable?): Boolean {
        val inventorySettingsFragment = target as InventorySettingsFragment
        if (value is Boolean) {
            val storeInfo: StoreInfo =
                (inventorySettingsFragment.settingsViewModel.value as SettingsViewModel).storeState.storeInfo!!
            storeInfo.setInventoryEnabled(value)
        }
        return true
    }

    /**
     * Kind 21 returns true when the task succeeded, even if the report file could not be deleted.
     * Otherwise it logs the task's l value and returns false. Any other kind counts down the latch
     * and returns null, which releases threads waiting on it.
     */
    override fun h(task: Task<Any?>): Any? {
        when (kind) {
            21 -> {
                target as SessionReportingCoordinator
                val successful = task.q()
                val logger = Logger.b
                val enqueued: Boolean
                if (successful) {
                    val report = task.m() as CrashlyticsReportWithSessionId
                    logger.b("Crashlytics report successfully enqueued to DataTransport: " + report.c(), null)
                    val reportFile = report.b()
                    if (reportFile.delete()) {
                        logger.b("Deleted report file: " + reportFile.path, null)
                    } else {
                        logger.f("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    enqueued = true
                } else {
                    logger.f("Crashlytics report could not be enqueued to DataTransport", task.l())
                    enqueued = false
                }
                return enqueued
            }
            else -> {
                val latch = target as CountDownLatch
                latch.countDown()
                return null
            }
        }
    }

    /**
     * Login is dispatched only when there is no exception and a response is present. A response
     * that arrives together with an exception does not count as success.
     */
    override fun i(response: TokenResponse?, ex: AuthorizationException?) {
        val authViewModel = target as AuthViewModel
        if (ex == null && response != null) {
            authViewModel.actionState.dispatch(AuthActions.LogIn(response))
        } else {
            val context = authViewModel.context
            val title = context.getString(R.string.login_auth_error_title)
            val message = ex?.localizedMessage ?: context.getString(R.string.login_error_body)
        }
    }

    /**
     * Appends a length limit of maxLength to the existing filters instead of replacing them, so
     * the earlier filters still apply.
     */
    override fun j(text: EditText) {
        val limitedEditTextPreference = target as LimitedEditTextPreference
        text.setFilters(
            (text.filters + InputFilter.LengthFilter(limitedEditTextPreference.maxLength))
        )
    }

    /**
     * Logs first, then stores the provider's component into the proxy's b. provider.get runs here,
     * when this callback fires.
     */
    override fun k(provider: Provider<Any?>) {
        val crashlyticsNativeComponentDeferredProxy = target as CrashlyticsNativeComponentDeferredProxy
        Logger.b.b("Crashlytics native component now available.", null)
        val component = provider.get() as CrashlyticsNativeComponent
        crashlyticsNativeComponentDeferredProxy.b.set(component)
    }

    /**
     * Kind 24 reloads the devices and then turns off the refresh indicator itself. Kind 25 and
     * every other kind only ask their view models to refresh.
     */
    override fun l() {
        when (kind) {
            24 -> {
                val proPayDeviceSwitchFragment = target as ProPayDeviceSwitchFragment
                proPayDeviceSwitchFragment.refreshDevices()
                val binding: FragmentProPayDeviceSwitchBinding? = proPayDeviceSwitchFragment.binding
                binding!!.swipeRefresh.setRefreshing(false)
            }
            25 -> {
                val customerSelectionFragment = target as CustomerSelectionFragment
                customerSelectionFragment.viewModel.refreshCustomers()
            }
            else -> {
                val customersListFragment = target as CustomersListFragment
                customersListFragment.viewModel.actions.dispatch(CustomersActions.Refresh())
            }
        }
    }

    /**
     * Forwards the commit to InputConnectionCompat.a with target as the view and returns its
     * answer.
     */
    override fun m(inputContentInfoCompat: InputContentInfoCompat?, flags: Int, bundle: Bundle?): Boolean {
        val view = target as View
        return InputConnectionCompat.a(view, inputContentInfoCompat, flags, bundle)
    }

    /**
     * Kinds 15 and 17 return the store's result. Kind 16 runs i.a on the Uploader and returns
     * null. Any other kind passes each TransportContext from b.V to c.a with 1, then returns null.
     */
    override fun n(): Any? {
        when (kind) {
            15 -> return (target as EventStore).p()
            16 -> {
                (target as Uploader).i.a()
                return null
            }
            17 -> return (target as ClientHealthMetricsStore).c()
            else -> {
                val workInitializer = target as WorkInitializer
                for (next in workInitializer.b.V() as Iterable<TransportContext>) {
                    workInitializer.c.a(next, 1)
                }
                return null
            }
        }
    }

    /**
     * Clears s0 first. A CANCEL code becomes 0 and every other code becomes -1, the platform's
     * cancelled and OK result codes. The result travels as a Parcelable extra. Nothing is
     * delivered unless H returns true and r gives an activity; in that case the activity gets the
     * result and is finished.
     */
    override fun o(result: LoginClient.Result) {
        val loginFragment = target as LoginFragment
        loginFragment.s0 = null
        val resultCode: Int = if (result.a === LoginClient.Result.Code.CANCEL) 0 else -1
        val bundle = Bundle().apply { putParcelable("com.facebook.LoginFragment:Result", result) }
        val intent = Intent().apply { putExtras(bundle) }
        val activity: Activity? = loginFragment.r()
        if (loginFragment.H()) {
            if (activity == null) {
                return
            }

            activity.setResult(resultCode, intent)
            activity.finish()
        }
    }

    /**
     * Delegates to the wrapped java.util.function.Predicate after casting the argument to
     * ClipData.Item, so an argument of any other type throws.
     */
    override fun test(t: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (target as java.util.function.Predicate<ClipData.Item>).test(t as ClipData.Item)
    }
}
