/*
 * Extension helpers for views, fragments, networking, coroutines and image loading, each used on
 * its own with no shared state except `activeJobs`, which backs `launchIfNotActive`.
 * Retrofit-style `NetworkResponse` values are mapped to the app's `ApiResponse` through
 * `toApiResponse`. OkHttp calls are bridged into coroutines by `executeAsync`. Coil fills
 * `ImageView`s from product image models, falling back to a bundled drawable. The keyboard
 * listener and scroll-end helpers attach to view tree and `RecyclerView` callbacks and need a
 * laid-out or attached view to fire.
 */
package com.gallelor.luci

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.textfield.TextInputLayout
import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Image
import com.gallelor.luci.api.models.common.Images
import com.gallelor.luci.utils.throttle
import com.gallelor.wayroo.R
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import unnamed.KeyboardVisibilityListener
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Process-wide map from a function reference to the last job launched for it by
 * `launchIfNotActive`. Entries are overwritten on each new launch and are never removed here.
 */
val activeJobs = mutableMapOf<KFunction<Unit>, Job?>()

/**
 * Seeds a shared `BooleanRef` with the current IME visibility so `KeyboardVisibilityListener` and
 * the first callback start from the same value. If the view has no root insets yet (not attached),
 * it starts as false. Returns a lambda that unregisters the global layout listener.
 */
fun View.addKeyboardListener(function: (isKeyboardVisible: Boolean) -> Unit): () -> Unit {
    val wasKeyboardVisible = Ref.BooleanRef()
    wasKeyboardVisible.element = ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
    val listener = KeyboardVisibilityListener(this, wasKeyboardVisible, function)

    // The global layout listener is only registered once the view has been laid out.
    doOnLayout {
        // Reports the initial state once at layout, before any change is observed.
        function(wasKeyboardVisible.element)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    return { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}

/**
 * Does nothing when the fragment is detached from its activity or has no view yet.
 */
fun Fragment.hideKeyboardFor() {
    activity?.let { view?.let { fragmentView -> it.hideKeyboard(fragmentView) } }
}
fun Context.isNetworkAvailable(): Boolean {

    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // On API 31+ the active network has to be validated; older versions fall back to NetworkInfo.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // `getCapabilities()` on `NetworkCapabilities` exists from API 31, which is why this
        // branch is gated on S. A network counts as available only when it carries
        // `NET_CAPABILITY_VALIDATED`, not merely when it is connected.
        val activeNetwork: Network? = connectivityManager?.activeNetwork
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager?.getNetworkCapabilities(activeNetwork)

        (networkCapabilities != null && networkCapabilities.capabilities?.contains(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true)

    } else {
        val networkInfo = connectivityManager?.activeNetworkInfo
        networkInfo?.isConnected ?: false
    }
}

/**
 * A null receiver returns false. The match is case-insensitive with optional dots and single
 * spaces, so "P.O. Box 12", "po box" and "P.O.BOX" all match, but "Post Office Box" does not.
 */
fun String?.isPoBox(): Boolean {
    val poBoxRegex = Regex("P\\.?\\s?O\\.?\\s?BOX", RegexOption.IGNORE_CASE)
    val result = this?.contains(poBoxRegex)
    return result == true
}

/**
 * Maps by variant, then by HTTP code. For example, a `ServerError` with code 504 becomes
 * `GatewayTimeout` carrying the body. An `UnknownError` with 504 falls through to `UnknownError`,
 * because only 401 and 404 are special-cased there. A `NetworkError` caused by
 * `SocketTimeoutException` becomes `TimeoutError`, and any other cause becomes `NetworkError`.
 */
fun <S : Any, E : Any> NetworkResponse<S, E>.toApiResponse(): ApiResponse<S, E> {
    return when (this) {
        is NetworkResponse.Success ->
            ApiResponse.Success(body)
        is NetworkResponse.ServerError ->
            when (code) {
                401 -> ApiResponse.AuthenticationError()
                404 -> ApiResponse.EndpointMissingError()
                504 -> ApiResponse.GatewayTimeout(body)
                else -> ApiResponse.ServerError(body, code, headers)
            }
        is NetworkResponse.NetworkError ->
            if (this.error is SocketTimeoutException)
                ApiResponse.TimeoutError()
            else
                ApiResponse.NetworkError(this.error)
        is NetworkResponse.UnknownError ->
            when (code) {
                401 -> ApiResponse.AuthenticationError()
                404 -> ApiResponse.EndpointMissingError()
                else -> ApiResponse.UnknownError(error, code, headers)
            }
    }
}

/**
 * Suspends until OkHttp's callback fires. Cancelling the coroutine cancels the in-flight call. If
 * the coroutine is already cancelled when a response arrives, the resume's cancellation handler
 * cancels the call instead of delivering the response.
 */
suspend fun Call.executeAsync(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { this.cancel() }

    this.enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { call.cancel() }
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}

/**
 * Resolves through references (`resolveRefs` is true) and returns the raw `data` field, which for
 * a color attribute is the ARGB int. An unresolved attribute leaves `TypedValue.data` at its
 * default of 0.
 */
fun Context.resolveThemeAttrData(attrId: Int): Int {
    val outValue = TypedValue()
    theme.resolveAttribute(attrId, outValue, true)
    return outValue.data
}

fun View.makeGone() {
    this.visibility = View.GONE
}

fun View.makeVisible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Tapping the end icon shows tooltip beside it.
 */
fun TextInputLayout.setOnClickEndIconAction(tooltip: String) {
    // The tooltip text is set on each click, right before `performLongClick`, which is what makes
    // `TooltipCompat` display it.
    setEndIconOnClickListener {
        TooltipCompat.setTooltipText(it, tooltip)
        it.performLongClick()
    }
}

/**
 * Collects the flow in block while owner is at least started, as StateMachine.subscribe does.
 */
fun <T> Flow<T>.launchAndCollectIn(owner: LifecycleOwner, block: suspend (T) -> Unit) {
    // Runs in the owner's `lifecycleScope`, so it ends on destroy. `repeatOnLifecycle` cancels
    // collection below STARTED and starts a fresh collect each time STARTED is reached again.
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { block(it) }
        }
    }
}

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Skips launching only when the job stored for the same function reference is still active. A
 * finished, cancelled or null entry is replaced by the new job. The returned job is not given back
 * to the caller; it is reachable only through `activeJobs`.
 */
fun CoroutineScope.launchIfNotActive(
    function: KFunction<Unit>,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    if (activeJobs.containsKey(function))
        activeJobs[function]?.let { job ->
            if (job.isActive) return
        }

    activeJobs[function] = launch(context, start, block)
}

/**
 * A null image loads the bundled default product drawable; otherwise Coil loads `image.url` into
 * this view.
 */
fun ImageView.loadProductImage(image: Image?) {

    if (image == null) {
        val loader = Coil.imageLoader(this.context)
        val request = ImageRequest.Builder(this.context)
            .data(R.drawable.default_product_image)
            .target(this)
            .build()

        loader.enqueue(request)
    } else {

        val loader = Coil.imageLoader(this.context)
        val request = ImageRequest.Builder(this.context)
            .data(image.url)
            .target(this)
            .build()

        loader.enqueue(request)
    }
}

/**
 * Falls back in three steps: default drawable when `images` is null, then `imageUrl` when present,
 * otherwise whatever `placeholder` holds.
 */
fun ImageView.loadProductImages(images: Images?) {
    if (images == null) {
        val loader = Coil.imageLoader(this.context)
        val request = ImageRequest.Builder(this.context)
            .data(R.drawable.default_product_image)
            .target(this)
            .build()

        loader.enqueue(request)
    } else {
        val imageUrl = images.imageUrl
        if (imageUrl != null) {
            val loader = Coil.imageLoader(this.context)
            val request = ImageRequest.Builder(this.context)
                .data(imageUrl)
                .target(this)
                .build()

            loader.enqueue(request)
        } else {
            val placeholder = images.placeholder
            val loader = Coil.imageLoader(this.context)
            val request = ImageRequest.Builder(this.context)
                .data(placeholder)
                .target(this)
                .build()

            loader.enqueue(request)
        }
    }
}

fun RecyclerView.setOnScrollEnd(action: () -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {

        // Created once per listener, so every scroll event goes through the same `throttle`
        // wrapper.
        val throttledAction = throttle(action)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager === null) return
            // Only downward scrolls (positive `dy`) are checked. For example, with the first
            // visible position 15, 5 children and 20 items, 15 + 5 >= 20 fires the action. The
            // cast requires a `LinearLayoutManager` or a subclass.
            if (dy > 0) {
                val visibleItemCount: Int = layoutManager.childCount
                val totalItemCount: Int = layoutManager.getItemCount()
                val pastVisibleItems =
                    (layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                    throttledAction()
                }
            }
        }
    })
}

/**
 * Strips every "$" and "," before parsing, so "$1,234.50" gives 1234.5 and "abc" or an empty
 * string gives null.
 */
fun String.parsePrice(): Double? {
    val priceString = this.replace("$", "").replace(",", "")
    return priceString.toDoubleOrNull()
}

/**
 * Replaces the current primary clip with a plain-text clip under the given label.
 */
fun Context.copyToClipboard(label: String, text: String) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(label, text)
    clipboardManager.setPrimaryClip(clipData)
}

fun Bitmap.toPngRequestBody(): RequestBody {
    val stream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 0, stream)
    val bytes = stream.toByteArray()
    return bytes.toRequestBody("image/*".toMediaType())
}
