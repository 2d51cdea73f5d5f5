/*
 * Turns callbacks from several Android and library listener interfaces into actions on the two
 * objects it was built with: camera option copying and CameraX start-up completion, event and
 * health-metric recording in a transport store, model download results, drawer or bottom
 * navigation, preference checks, shake handling, chip filters and barcode scans. Each override
 * casts receiver and payload to the types its own caller supplies, so one instance only works for
 * the callback it was created for. kind is read only by execute and onCheckedChanged, where it
 * chooses between two cases. None of the methods changes the class's own fields.
 */
package unnamed

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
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
import java.util.concurrent.ExecutionException
import kotlin.math.min

/**
 * receiver and payload are untyped, so each callback depends on being constructed with the
 * matching pair; handing an instance to a different listener slot fails with ClassCastException on
 * the first cast.
 */
class CarrierChipListener(
    val receiver: Any?,
    val kind: Int,
    val payload: Any
) : Config.OptionMatcher,
    CallbackToFutureAdapter.Resolver<Any>,
    NavigationView.OnNavigationItemSelectedListener,
    FileDownloadTask.Callback,
    SynchronizationGuard.CriticalSection<Any?>,
    Preference.OnPreferenceChangeListener,
    OnSuccessListener<Any>,
    ChipGroup.OnCheckedStateChangeListener {
    // Shared callback object; kind picks the case in callbacks that serve more than one caller.
    override fun onComplete(file: File) {
        // Both fields are stored on the handler, whose own post-execute task reads this model and
        // file.
        val handler = receiver as ModelManager.TaskHandler
        handler.model = payload as Model
        handler.ruleFile = file
    }

    /**
     * Runs as the body of a SynchronizationGuard critical section, so its store writes happen
     * under that guard.
     */
    override fun execute(): Any? {
        when (kind) {
            // kind 5 records the whole payload as sent in the uploader's event store; every other
            // kind reads the payload as a map from key to count for its health metrics store.
            5 -> (receiver as EventStore).recordSuccess(payload as Iterable<PersistedEvent>)
            else -> {
                val metrics = receiver as ClientHealthMetricsStore
                val map = payload as Map<String, Int>
                // For example, a map of {"k" to 3} becomes one call that records 3 dropped events
                // for source "k". An empty map records nothing.
                for ((key, value) in map) {
                    metrics.recordLogEventDropped(
                        value.toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        key
                    )
                }
            }
        }
        // The critical section's result carries no data here.
        return null
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = receiver as NavController
        val navigationView = payload as NavigationView
        val builder = NavOptions.Builder()
        // Single-top stops a second copy of an already shown destination from being stacked.
        // Restore-state brings back any back stack that an earlier pop with saveState kept for
        // this item.
        builder.setLaunchSingleTop(true)
        builder.setRestoreState(true)
        // Activity destinations get anim resources and all others get animator resources. The !!
        // throws NullPointerException when there is no current destination or it has no parent.
        if (navController.currentDestination!!.parent!!.findNode(item.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(R.anim.nav_default_enter_anim)
            builder.setExitAnim(R.anim.nav_default_exit_anim)
            builder.setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        } else {
            builder.setEnterAnim(R.animator.nav_default_enter_anim)
            builder.setExitAnim(R.animator.nav_default_exit_anim)
            builder.setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }
        // Items outside the secondary menu category pop back to the graph's start destination
        if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
            // The start destination stays on the stack because inclusive is false. saveState is
            // true, so the popped entries can be restored later through setRestoreState.
            builder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
        }
        val options = builder.build()
        var handled = false
        // Navigation and the match check share one try, so a throwing navigate leaves handled false.
        try {
            navController.navigate(item.itemId, null, options)
            val current = navController.currentDestination
            // hierarchy covers the new destination and each graph that contains it, so an item id
            // that names a nested graph also counts as handled.
            handled = current != null && current.hierarchy.any { it.id == item.itemId }
        } catch (e: IllegalArgumentException) {
            // an item without a matching destination stays unhandled
        }
        if (handled) {
            val parent = navigationView.parent
            // An Openable parent closes itself; otherwise the bottom sheet holding the view is
            // hidden, and nothing happens when there is none.
            if (parent is Openable) {
                parent.close()
            } else {
                // The walk starts at the navigation view itself and moves up through its View
                // parents. The first CoordinatorLayout child with a BottomSheetBehavior wins.
                generateSequence(navigationView as View) { it.parent as? View }
                    .firstNotNullOfOrNull { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
                    ?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        return handled
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        // The provider is handed on once CameraX has initialized.
        val cameraX = payload as CameraX
        val provider = receiver as ProcessCameraProvider
        // Runnable::run runs the listener on whatever thread completes the initialize future.
        cameraX.initializeFuture.addListener({
            try {
                cameraX.initializeFuture.get()
                completer.set(provider)
            } catch (e: Exception) {
                // Failures from get() arrive wrapped in ExecutionException, so the completer
                // receives the underlying cause. Any other exception is passed on as it is.
                completer.setException((e as? ExecutionException)?.cause ?: e)
            }
        }, Runnable::run)
        // CallbackToFutureAdapter uses this string only as a debug label for the future.
        return "ProcessCameraProvider-initializeCameraX"
    }

    /**
     * Copies the matched option, with its priority and value read from the payload config, into
     * the builder's config.
     */
    override fun onOptionMatched(option: Config.Option<*>): Boolean {
        // Unchecked cast, so insertOption accepts the value retrieved from config without knowing
        // its type.
        option as Config.Option<Any>

        (receiver as CaptureRequestOptions.Builder).also { builder ->
            (payload as Config).also { config ->
                builder.mutableConfig.insertOption(option, config.getOptionPriority(option), config.retrieveOption(option))
            }
        }
        // Returning true lets the config keep offering further options to this matcher.
        return true
    }

    /**
     * The decision reads the text of receiver, and a null receiver counts as empty. Returning false
     * makes Preference keep its old value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editTextPreference = receiver as EditTextPreference?
        val fragment = payload as ShippingSettingsFragment

        // newValue plays no part. With a null receiver or blank text the error is shown and false
        // keeps the stored value.
        return if (editTextPreference?.text.isNullOrEmpty()) {
            fragment.viewModel.showError(
                fragment.getString(com.gallelor.wayroo.R.string.free_shipping_error_title),
                fragment.getString(com.gallelor.wayroo.R.string.free_shipping_error_body)
            )
            false
        } else true
    }

    fun onShake() {
        val settings = receiver as FetchedAppSettings?
        val appId = payload as String
        // Missing settings count as codeless events disabled.
        val codelessEnabled = settings != null && settings.codelessEventsEnabled
        val sdkFlag = FacebookSdk.getCodelessSetupEnabled()
        // Codeless event setup for appId starts on the SDK's executor.
        if (codelessEnabled && sdkFlag && appId == FacebookSdk.getApplicationId()) {
            FacebookSdk.getExecutor().execute { CodelessManager.enable() }
        }
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        when (kind) {
            1 -> {
                val editText = receiver as TextInputEditText
                val onApply = payload as () -> Unit
                val current = editText.getTextValue()

                // When several chips are checked, the order decides: USPS, then FedEx, then UPS.
                val text = when {
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_usps_chip) -> "USPS"
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_fedex_chip) -> "FedEx"
                    checkedIds.contains(com.gallelor.wayroo.R.id.carrier_ups_chip)   -> "UPS"
                    // With no carrier chip checked, a carrier name the chips had written is
                    // cleared. Free text such as "DHL" is kept.
                    current == "USPS" || current == "FedEx" || current == "UPS"           -> ""
                    else                                                                  -> current
                }

                editText.setText(text)
                // onApply runs on every change, even when the text ends up the same.
                onApply()
            }
            else -> {
                val fragment = receiver as OrdersFragment
                val binding = payload as OrdersFilterLayoutBinding

                // Only the custom chip opens a date range picker. Any other state, including no
                // chip checked, clears the date filter.
                if (checkedIds.contains(com.gallelor.wayroo.R.id.custom_filter_chip)) {
                    MaterialDatePicker.Builder.dateRangePicker()
                        .build().also { picker ->
                            picker.show(fragment.parentFragmentManager, "range picker")
                            // Cancelling the picker goes to a FilterDismissListener and confirming
                            // a range goes to a DateRangePickerListener, both built around this
                            // fragment.
                            picker.addOnCancelListener(FilterDismissListener(binding, fragment))
                            picker.addOnPositiveButtonClickListener(DateRangePickerListener(fragment))
                        }
                } else {
                    fragment.applyDateFilter(null)
                }
            }
        }
    }

    override fun onSuccess(barcodes: Any) {
        val fragment = receiver as TrackingNumberScanningFragment
        val imageProxy = payload as ImageProxy

        @Suppress("UNCHECKED_CAST")
        val list = barcodes as List<Barcode>
        // Any detection vibrates once and removes the analyzer, so later frames are not analyzed,
        // even when no barcode in the list has a raw value.
        if (list.isNotEmpty()) {
            fragment.vibrator?.vibrate(500)
            fragment.imageAnalysis.value.clearAnalyzer()
        }

        for (barcode in list) {
            // Barcodes without a raw value are skipped.
            val value = barcode.rawValue ?: continue
            // Only CODE_128 and EAN_13 values are matched against carrier patterns. Every other
            // format is passed on unchanged under "Other".
            val (carrier, trackingNumber) = when (barcode.format) {
                Barcode.FORMAT_CODE_128, Barcode.FORMAT_EAN_13 -> {
                    // Every occurrence of "]C1" is removed before matching, wherever it appears.
                    val sanitized = value.replace("]C1", "")
                    when {
                        // Prefix checks run top to bottom and the first match wins. For example,
                        // "1Z999" becomes UPS with "1Z999" as the number.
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
                        // substringBefore keeps the text before the first character with code 29,
                        // or the whole string when there is none.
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
                        // The length rule is reached only when no prefix matched. A 34-character
                        // value becomes FedEx with its last 12 characters, taken from index 22.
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
                "trackingNumber" to trackingNumber,
                "carrier" to carrier,
                "justScanned" to true
            )
            fragment.findNavController().apply {
                // The destination check means that once one barcode has navigated away, later
                // barcodes in the same list do not navigate.
                if (currentDestination?.id == com.gallelor.wayroo.R.id.trackingNumberScanningFragment) navigate(
                    com.gallelor.wayroo.R.id.action_toOrderDetailFragmentFromTrackingNumberScanning,
                    arguments,
                    null
                )
            }
        }
        // The frame is closed after every barcode has been handled, including when the list is
        // empty.
        imageProxy.close()
    }
}
