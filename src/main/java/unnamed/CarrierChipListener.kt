package unnamed

import android.view.MenuItem
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.bundleOf
import androidx.customview.widget.Openable
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.RangeDateSelector
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.barcode.common.Barcode
import com.gallelor.luci.databinding.OrdersFilterLayoutBinding
import com.gallelor.luci.ui.orders.OrdersFragment
import com.gallelor.luci.ui.orders.TrackingNumberScanningFragment
import com.gallelor.luci.ui.settings.ShippingSettingsFragment
import com.gallelor.luci.utils.getTextValue
import com.gallelor.wayroo.R
import java.io.File
import kotlin.math.min

/**
 * Each callback casts receiver and payload to the types its own caller passes, so building this
 * with the wrong pair fails with ClassCastException only when that callback fires. Only execute
 * and onCheckedChanged read kind.
 */
class CarrierChipListener(
    val receiver: Any?,
    val kind: Int,
    val payload: Any
) : Config.OptionMatcher,
    CallbackToFutureAdapter.Resolver<Any>,
    NavigationView.OnNavigationItemSelectedListener,
    ViewIndexingTrigger.OnShakeListener,
    FileDownloadTask.Callback,
    SynchronizationGuard.CriticalSection<Any?>,
    Preference.OnPreferenceChangeListener,
    OnSuccessListener<Any>,
    ChipGroup.OnCheckedStateChangeListener {
    // Shared callback object; kind picks the case in callbacks that serve more than one caller.
    override fun onComplete(file: File) {
        // Both fields are stored before h runs, so h sees this model and file; when h is null they
        // are stored and nothing runs.
        val handler = receiver as ModelManager.TaskHandler
        handler.g = payload as Model
        handler.f = file
        handler.h?.run()
    }

    /**
     * Always returns null, whichever branch runs.
     */
    override fun execute(): Any? {
        val uploader = receiver as Uploader
        when (kind) {
            // kind 5 passes the whole payload to uploader.c; every other kind reads the payload as
            // a map from key to count.
            5 -> uploader.c.A(payload as Iterable<*>)
            else -> {
                val map = payload as Map<String, Int>
                // One call per entry, with the Int count widened to Long and the same drop reason;
                // an empty map records nothing.
                for ((key, value) in map) {
                    uploader.i.f(
                        value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        key
                    )
                }
            }
        }
        return null
    }

    /**
     * Returns true only when navigation did not throw and the current destination matches
     * item.itemId; only then is the drawer closed.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = receiver as NavController
        val navigationView = payload as NavigationView
        val builder = NavOptions.Builder()
        builder.a = true
        builder.b = true
        // Activity destinations get anim resources and all others get animator resources. The !!
        // throws NullPointerException when there is no current destination or its s is null.
        if (navController.g()!!.s!!.s(item.itemId, true) is ActivityNavigator.Destination) {
            builder.g = R.anim.nav_default_enter_anim
            builder.h = R.anim.nav_default_exit_anim
            builder.i = R.anim.nav_default_pop_enter_anim
            builder.j = R.anim.nav_default_pop_exit_anim
        } else {
            builder.g = R.animator.nav_default_enter_anim
            builder.h = R.animator.nav_default_exit_anim
            builder.i = R.animator.nav_default_pop_enter_anim
            builder.j = R.animator.nav_default_pop_exit_anim
        }
        // Items outside the secondary menu category pop back to the graph's start destination
        if ((item.order and 0x30000) == 0) {
            builder.b(NavGraph.Companion.a(navController.i()).y, false, true)
        }
        val options = builder.a()
        var handled = false
        // Navigation and the match check share one try, so a throwing l leaves handled false.
        try {
            navController.l(item.itemId, null, options)
            val current = navController.g()
            handled = current != null && NavigationUI.b(current, item.itemId)
        } catch (e: IllegalArgumentException) {
            // an item without a matching destination stays unhandled
        }
        if (handled) {
            val parent = navigationView.parent
            // An Openable parent closes itself; otherwise C(5) is called on NavigationUI.a's
            // result, and nothing happens when that is null.
            if (parent is Openable) {
                parent.close()
            } else {
                NavigationUI.a(navigationView)?.C(5)
            }
        }
        return handled
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        ProcessCameraProvider.a(
            payload as CameraX,
            receiver as ProcessCameraProvider,
            completer
        )
        // CallbackToFutureAdapter keeps this returned object only as a debug tag for the future.
        return "ProcessCameraProvider-initializeCameraX"
    }

    /**
     * Copies the matched option, with both values read from the payload config, into builder.a.
     */
    override fun onOptionMatched(option: Config.Option<*>) {
        option as Config.Option<Any>

        (receiver as CaptureRequestOptions.Builder).also { builder ->
            (payload as Config).also { config ->
                builder.a.K(option, config.g(option), config.a(option))
            }
        }
    }

    /**
     * The decision reads k0 on receiver, and a null receiver counts as empty. Returning false
     * makes Preference keep its old value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editTextPreference = receiver as EditTextPreference?
        val fragment = payload as ShippingSettingsFragment

        return if (editTextPreference?.k0.isNullOrEmpty()) {
            fragment.viewModel.showError(
                fragment.getString(com.gallelor.wayroo.R.string.free_shipping_error_title),
                fragment.getString(com.gallelor.wayroo.R.string.free_shipping_error_body)
            )
            false
        } else true
    }

    override fun onShake() {
        val settings = receiver as FetchedAppSettings?
        val appId = payload as String
        val codelessEnabled = settings != null && settings.j
        val sdkFlag = FacebookSdk.d()
        // CodelessManager.g is set before the task is queued, so at most one task starts while g
        // stays true, however many shakes follow.
        if (codelessEnabled && sdkFlag && !CodelessManager.g) {
            CodelessManager.g = true
            FacebookSdk.e().execute(ExecutorTask(6, appId))
        }
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        when (kind) {
            1 -> {
                val editText = receiver as TextInputEditText
                val onApply = payload as () -> Unit
                val current = editText.getTextValue()

                // USPS is checked first, then FedEx, then UPS. With no carrier chip checked, a
                // carrier name is cleared but other text stays: "FedEx" becomes "", "DHL" stays
                // "DHL".
                val text = when {
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_usps_chip) -> "USPS"
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_fedex_chip) -> "FedEx"
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_ups_chip)   -> "UPS"
                    current == "USPS" || current == "FedEx" || current == "UPS"           -> ""
                    else                                                                  -> current
                }

                editText.setText(text)
                // Runs on every change, even when the text did not change.
                onApply()
            }
            else -> {
                val fragment = receiver as OrdersFragment
                val binding = payload as OrdersFilterLayoutBinding

                // Any selection without the custom chip, including none, clears the date filter by
                // passing null.
                if (checkedIds.contains(com.gallelor.wayroo.R.id.custom_filter_chip)) {
                    MaterialDatePicker.Builder(RangeDateSelector())
                        .a().also { picker ->
                            picker.y0(fragment.x(), "range picker")
                            picker.J0.add(FilterDismissListener(binding, fragment))
                            picker.H0.add(DateRangePickerListener(fragment))
                        }
                } else {
                    fragment.applyDateFilter(null)
                }
            }
        }
    }

    /**
     * Vibration and imageAnalysis x() happen once per non-empty batch. CameraX sends no new frame
     * to the analyzer until this proxy is closed.
     */
    override fun onSuccess(barcodes: Any) {
        val fragment = receiver as TrackingNumberScanningFragment
        val imageProxy = payload as ImageProxy

        @Suppress("UNCHECKED_CAST")
        val list = barcodes as List<Barcode>
        if (list.isNotEmpty()) {
            fragment.vibrator?.vibrate(500)
            fragment.imageAnalysis.value.x()
        }

        for (barcode in list) {
            // A barcode whose value is null is skipped.
            val value = barcode.a.b() ?: continue
            // Only formats 1 and 32 go through the carrier rules; every other format becomes
            // "Other" with its raw value.
            val (carrier, num) = when (barcode.a()) {
                1, 32 -> {
                    // Removes every "]C1", not only a leading one.
                    val sanitized = value.replace("]C1", "")
                    when {
                        // Prefix rules run before the length rule, so a 12-character value
                        // starting "92" is USPS, not FedEx.
                        sanitized.startsWith("1Z") -> Pair(
                            TrackingNumberScanningFragment.Carrier.UPS.label,
                            sanitized
                        )
                        sanitized.startsWith("T") -> Pair(
                            TrackingNumberScanningFragment.Carrier.UPS.label,
                            sanitized
                        )
                        sanitized.startsWith("MI") -> Pair(
                            TrackingNumberScanningFragment.Carrier.UPS.label,
                            sanitized
                        )
                        sanitized.startsWith("MMI") -> Pair(
                            TrackingNumberScanningFragment.Carrier.UPS.label,
                            sanitized
                        )
                        sanitized.startsWith("MMS") -> Pair(
                            TrackingNumberScanningFragment.Carrier.UPS.label,
                            sanitized
                        )
                        sanitized.startsWith("420") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        sanitized.startsWith("92") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        sanitized.startsWith("93") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        sanitized.startsWith("94") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        sanitized.startsWith("95") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        sanitized.startsWith("96") -> Pair(
                            TrackingNumberScanningFragment.Carrier.USPS.label,
                            sanitized.substringBefore(Char(29))
                        )
                        // Keeps the last 12 characters; a 34-character value keeps characters 23
                        // to 34. The length is at least 12 here, so min always gives 12.
                        sanitized.length in listOf(12, 15, 20, 22, 34) -> Pair(
                            TrackingNumberScanningFragment.Carrier.FEDEX.label,
                            sanitized.substring(
                                sanitized.length - min(12, sanitized.length)
                            )
                        )
                        else -> Pair(TrackingNumberScanningFragment.Carrier.OTHER.label, sanitized)
                    }
                }
                else -> Pair("Other", value)
            }

            val arguments = bundleOf(
                "trackingNumber" to num,
                "carrier" to carrier,
                "justScanned" to true
            )
            fragment.findNavController().apply {
                // Navigates only while the scanner is the current destination, so one batch does
                // not navigate again once it has left.
                if (g()?.y == com.gallelor.wayroo.R.id.trackingNumberScanningFragment) l(
                    com.gallelor.wayroo.R.id.action_toOrderDetailFragmentFromTrackingNumberScanning,
                    arguments,
                    null
                )
            }
        }
        // Runs after every barcode is handled, including when the list is empty.
        imageProxy.close()
    }
}
