/*
 * Shows the card-reader checkout screen for one order. When the activity-scoped checkout view
 * model emits a ProPay card-swipe state, the fragment fills in the amount and customer and
 * subscribes to the injected payment manager's card reader status stream. A connected status shows
 * the reader's details and battery level and then starts the transaction. Errors and events go
 * through showMessage, and a persisted transaction is dispatched back to the view model's state
 * machine. The binding exists only from onCreateView to onDestroyView, but the status subscription
 * lasts until onDestroy, so status callbacks must handle a missing view.
 */
package com.gallelor.luci.ui.checkout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvarex.android.sdk.devices.CardReader
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice
import com.gallelor.luci.databinding.FragmentProPayCheckoutBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.makeGone
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.interval
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import net.pearx.kasechange.toSentenceCase

class ProPayCheckoutFragment : Fragment() {
    private val viewModel by activityViewModels<OrderCheckoutViewModel>()
    /**
     * Set in onDestroy so that showMessage ignores any message that reaches it after the fragment
     * is destroyed.
     */
    private var stopped = false;

    /**
     * Built through interval from the app's utils. Error messages get a red background and all
     * other messages get green.
     */
    private val showMessage = interval { message: String, hasError: Boolean ->
        // A message throttled past the view's end (the screen left for the signature) has no view to show in.
        if (!stopped && binding != null) {
            binding!!.cardStatusIndicator.text = message
            val color =
                if (hasError) ContextCompat.getColor(
                    requireContext(),
                    R.color.status_red
                ) else ContextCompat.getColor(requireContext(), R.color.status_green)
            binding!!.cardStatusIndicator.setBackgroundColor(color)
        }
    }

    /**
     * Filled in onAttach by the app component, which runs before onCreateView and onViewCreated
     * read it.
     */
    @Inject
    lateinit var deviceManager: ProPayPaymentManager

    /**
     * Non-null only between onCreateView and onDestroyView. Every `!!` access assumes the view
     * exists at that moment.
     */
    private var binding: FragmentProPayCheckoutBinding? = null
    /**
     * Assigned only when a card-swipe state arrives. The isInitialized checks cover screens that
     * never received that state.
     */
    private lateinit var unsubscribeFromDeviceManager: () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectProPayCheckoutFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.fragment_pro_pay_checkout, null)
        binding = FragmentProPayCheckoutBinding.bind(root)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // cancelTransaction is nullable and is invoked only when the manager holds one. Any
        // running transaction is cancelled before the reader is disconnected.
        deviceManager.cancelTransaction?.invoke()
        deviceManager.cardReaderController.disconnectReader()
        // Cleared so the view hierarchy is not held past the view lifetime; showMessage skips
        // messages that arrive after this point.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopped = true
        // Stops card reader status delivery. Because this happens after the view is gone,
        // callbacks in the window between onDestroyView and here must check the binding.
        if (::unsubscribeFromDeviceManager.isInitialized) unsubscribeFromDeviceManager()
    }

    /**
     * Picks a battery icon in steps of ten. For example, 85 fails the >89 test and passes >79,
     * giving ic_battery_80. A value of 100 or more gives the full icon, 9 or less gives the
     * outline, and null gives the unknown icon with unknown text.
     */
    private fun updateBatteryStatus(batteryPercent: Int?) {
        var iconRes = R.drawable.ic_battery_unknown
        if (batteryPercent != null) {
            if (batteryPercent >= 100) {
                iconRes = R.drawable.ic_battery
            } else if (batteryPercent > 89) {
                iconRes = R.drawable.ic_battery_90
            } else if (batteryPercent > 79) {
                iconRes = R.drawable.ic_battery_80
            } else if (batteryPercent > 69) {
                iconRes = R.drawable.ic_battery_70
            } else if (batteryPercent > 59) {
                iconRes = R.drawable.ic_battery_60
            } else if (batteryPercent > 49) {
                iconRes = R.drawable.ic_battery_50
            } else if (batteryPercent > 39) {
                iconRes = R.drawable.ic_battery_40
            } else if (batteryPercent > 29) {
                iconRes = R.drawable.ic_battery_30
            } else if (batteryPercent > 19) {
                iconRes = R.drawable.ic_battery_20
            } else if (batteryPercent > 9) {
                iconRes = R.drawable.ic_battery_10
            } else if (batteryPercent <= 9) {
                iconRes = R.drawable.ic_battery_outline
            }
        }
        // The red threshold of 15 is independent of the icon steps. At 12 the icon is
        // ic_battery_10 with a red tint, while at 16 the same icon is tinted green.
        val iconColor =
            if (batteryPercent != null && batteryPercent > 15) R.color.status_green else R.color.status_red
        // percent_template is formatted with the integer percentage.
        val percentText = if (batteryPercent == null) getString(R.string.unknown_percentage)
        else getString(R.string.percent_template, batteryPercent)

        binding!!.cardReaderBatteryValue.text = percentText
        binding!!.cardReaderBatteryStatus.setImageResource(iconRes)
        val colorState = ColorStateList.valueOf(requireContext().getColor(iconColor))
        binding!!.cardReaderBatteryStatus.imageTintList = colorState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val stateFlow = viewModel.stateFlow
        // Collection runs only while the view is at least STARTED. It is cancelled on stop and
        // restarted on the next start, which also re-runs the subscription replacement below.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state is OrderCheckoutState.ProPayCardSwipeCheckoutState) {
                        // A null amountDue is shown as a formatted zero.
                        binding!!.amountValue.text = formatCurrency(state.order.amountDue ?: 0.0)
                        binding!!.customerValue.text = state.order.customer.fullName
                        // Retry restarts the transaction with the order captured from this state,
                        // not from any later one.
                        binding!!.cardReaderRetry.setOnClickListener {
                            deviceManager.startTransaction(state.order)
                        }

                        // Each matching state replaces the previous card reader listener with a
                        // fresh one, and onDestroy calls the returned function to stop status
                        // delivery.
                        if (::unsubscribeFromDeviceManager.isInitialized) unsubscribeFromDeviceManager()
                        unsubscribeFromDeviceManager =
                            deviceManager.listenToCardReaderStatus { cardReaderStatus ->
                                if (binding == null) return@listenToCardReaderStatus
                                // Retry is hidden on every status and shown again only by
                                // TransactionFailed.
                                binding!!.cardReaderRetry.makeGone()
                                binding!!.cardReaderRetryLabel.makeGone()
                                when (cardReaderStatus) {
                                    is CardReaderStatus.Connected -> {
                                        binding!!.cardIcon.visibility = View.VISIBLE
                                        binding!!.circularProgressIndicator.visibility =
                                            View.INVISIBLE
                                        binding!!.cardReaderReadyStatus.text =
                                            getString(R.string.card_reader_status_ready)

                                        val reader: CardReader = cardReaderStatus.device
                                        updateBatteryStatus(reader.batteryPercentage.toInt())
                                        // BBPOS readers show only their serial number. Other
                                        // readers show model and serial joined by a colon, such as
                                        // "M:123".
                                        binding!!.cardReaderValue.text =
                                            if (reader is BBPOSDevice) (reader as BBPOSDevice).serialNumber
                                            else String.format(
                                                "%s:%s",
                                                reader.modelDisplayName,
                                                reader.serialNumber
                                            )

                                        // Every Connected status starts a transaction
                                        // automatically, so a reconnect begins a new one.
                                        deviceManager.startTransaction(state.order)
                                    }
                                    is CardReaderStatus.Disconnected -> {
                                        // A disconnect resets the battery display to unknown and
                                        // red.
                                        updateBatteryStatus(null)
                                    }
                                    is CardReaderStatus.ConnectionError -> {
                                        showMessage(cardReaderStatus.error.message, true)
                                    }
                                    is CardReaderStatus.Notification -> {
                                        // Notification text is converted to sentence case before
                                        // it is shown as a non-error message.
                                        showMessage(cardReaderStatus.message.message.toSentenceCase(), false)
                                    }
                                    is CardReaderStatus.TransactionFailed -> {
                                        binding!!.cardReaderRetry.visibility = View.VISIBLE
                                        binding!!.cardReaderRetryLabel.visibility =
                                            View.VISIBLE
                                        // A failure without an error message still shows the retry
                                        // controls, just with no status text.
                                        cardReaderStatus.error?.message?.let {
                                            showMessage(
                                                it,
                                                true
                                            )
                                        }
                                    }
                                    is CardReaderStatus.TransactionEvent -> {
                                        // Events without a message are skipped, so the previous
                                        // status text stays on screen.
                                        cardReaderStatus.message?.message?.toSentenceCase()
                                            ?.let { showMessage(it, false) }
                                    }
                                    is CardReaderStatus.TransactionPersisted -> {
                                        // The persisted count is handed to the state machine,
                                        // which decides what the checkout does next.
                                        viewModel.stateMachine.dispatch(
                                            OrderCheckoutActions.PersistTransaction(
                                                cardReaderStatus.count
                                            )
                                        )
                                    }
                                    else -> {}
                                }
                            }
                    }
                }
            }
        }

        // This touch setup runs once per view, independent of any checkout state.
        val root = binding!!.root
        val childView = root.findViewById<View>(R.id.card_reader_retry)
        // Converts 24 dp to pixels. For example, a density of 2.0 gives 48 px of extra touch area
        // on each side.
        val extraTouchPx = (root.resources.displayMetrics.density * 24).roundToInt()
        // Enlarge the retry icon's touch area once the layout has been measured
        root.post {
            val hitRect = Rect()
            childView.getHitRect(hitRect)
            // Negative insets grow the rectangle. getHitRect reports it in parent coordinates,
            // which is why the delegate is installed on the parent.
            hitRect.inset(-extraTouchPx, -extraTouchPx)
            (childView.parent as View).touchDelegate = TouchDelegate(hitRect, childView)
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
