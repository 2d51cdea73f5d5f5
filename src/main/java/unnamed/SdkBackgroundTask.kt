/*
 * Casts target to the type each kind needs and runs one small job, so a mismatched target throws
 * ClassCastException when run. Most branches make one call on an SDK, scheduler, future or view
 * object. Kind 6 builds a device info array, sends a Facebook Graph request on the calling thread,
 * and stores whether app indexing is enabled in CodelessManager's shared static fields. Kind 8
 * scans an activity's views and adds click listeners to some of them. Kind 14 removes a tooltip's
 * scroll listener and dismisses its popup.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.camera.core.impl.CameraStateRegistry
import androidx.compose.material.ripple.RippleHostView
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.installations.FirebaseInstallations
import org.json.JSONArray
import java.util.Locale
import java.util.UUID

/**
 * Runs one of several deferred tasks on [target], selected by [kind].
 */
class SdkBackgroundTask(
    val kind: Int,
    val target: Any?
) : Runnable {
    override fun run() {
        // Kind 3 and any value outside 0 to 15 fall to the last branch, which treats target as
        // FirebaseInstallations.
        when (kind) {
            15 -> {
                val initializer = target as WorkInitializer
                initializer.d.b(IndexedTask(18, initializer))
            }
            2 ->
                RippleHostView.a(target as RippleHostView)
            0 ->
                (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            1 ->
                (target as ListenableFuture<*>).cancel(true)
            5 ->
                AppEventsConversionsAPITransformerWebRequests.a(target as GraphRequest)
            4 ->
                AppEventQueue.a(target as FlushReason)
            6 -> {
                val app = target as String
                val extInfoArray = JSONArray()
                // The extinfo array is positional: model, attribution value or an empty string, a
                // fixed "0", the emulator flag, then the locale tag.
                extInfoArray.put(Build.MODEL ?: "")
                val attributionIdentifiers = AttributionIdentifiers.a(FacebookSdk.a())
                // Null identifiers and a null value from them both put an empty string in the
                // second slot.
                if (attributionIdentifiers?.a() != null)
                    extInfoArray.put(attributionIdentifiers.a())
                else extInfoArray.put("")
                extInfoArray.put("0")
                // The device counts as an emulator if any one of these markers matches, but brand
                // and device must both start with generic to count together.
                val isSandbox = Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic")
                        && Build.DEVICE.startsWith("generic"))
                        || "google_sdk" == Build.PRODUCT
                extInfoArray.put(if (isSandbox) "1" else "0")
                // Falls back to the default locale when reading it through FacebookSdk.a() throws
                // or yields null; language en with country US gives en_US.
                var locale: Locale? = null
                try {
                    locale = FacebookSdk.a().resources.configuration.locale
                } catch (ignored: Exception) {
                }

                if (locale == null) {
                    locale = Locale.getDefault()
                }
                extInfoArray.put(locale.language + "_" + locale.country)
                val extInfo = extInfoArray.toString()
                // Build the request for Codeless setup check
                if (CodelessManager.d == null) {
                    CodelessManager.d = UUID.randomUUID().toString()
                }
                val requestParameters = Bundle()
                requestParameters.putString("device_session_id", CodelessManager.d)
                requestParameters.putString("extinfo", extInfo)
                // The path is the app value followed by /app_indexing_session, formatted with
                // Locale.US.
                val request = GraphRequest.i(
                    String.format(
                        Locale.US, "%s/app_indexing_session",
                        app
                    ), requestParameters, null
                )
                // Send the request using the same thread as the caller
                val json = request.c()
                    .c
                // A null response and a missing is_app_indexing_enabled key both count as
                // disabled.
                CodelessManager.f.set(
                    json != null && json.optBoolean("is_app_indexing_enabled", false)
                )
                // When disabled, the stored id is cleared so the next run makes a fresh one; when
                // enabled, CodelessManager.c has a() called if it is present.
                if (!(CodelessManager.f.get() as Boolean)) {
                    CodelessManager.d = null
                } else {
                    CodelessManager.c?.a()
                }
                // Cleared at the end of every pass that gets this far, whether indexing was
                // enabled or not.
                CodelessManager.g = false
            }
            7 ->
                (target as CodelessMatcher).a()
            8 -> {
                val observer = target as ViewObserver
                val activityReference = observer.a
                try {
                    // Any exception during the scan is caught and ignored, which ends the scan
                    // early without crashing.
                    val rootView = AppEventUtility.b(activityReference.get() as Activity?)
                    val activity = activityReference.get() as Activity?
                    if (rootView != null && activity != null) {
                        for (view in SuggestedEventViewHierarchy.a(rootView)) {
                            // Views flagged by SensitiveUserDataUtils.a are skipped before their
                            // text is read.
                            if (SensitiveUserDataUtils.a(view)) {
                                continue
                            }
                            val text = SuggestedEventViewHierarchy.d(view)
                            // Only text of 1 to 300 characters gets a listener; empty text or a
                            // 301-character label is skipped.
                            if (text.length > 0 && text.length <= 300) {
                                ViewOnClickListener.a(view, rootView, activity.localClassName)
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            9 ->
                FacebookWebFallbackDialog.f(target as FacebookWebFallbackDialog)
            10 ->
                (target as FetchedAppGateKeepersManager.Callback).onCompleted()
            11 ->
                (target as FetchedAppSettingsManager.FetchedAppSettingsCallback).onError()
            12 ->
                FileLruCache.a(target as FileLruCache)
            13 ->
                (target as DeviceAuthDialog).G0()
            14 -> {
                val popup = target as ToolTipPopup
                val anchor = popup.b.get() as View?
                if (anchor != null) {
                    anchor.viewTreeObserver?.removeOnScrollChangedListener(popup.h)
                }
                popup.e?.dismiss()
            }
            else ->
                (target as FirebaseInstallations).a(false)
        }
    }
}
