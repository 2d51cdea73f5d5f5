/*
 * Shows the order total and customer name for a card swipe, and sets up a card reader once audio
 * recording permission is held. onViewCreated wires the swipe button, collects the shared view
 * model's state while the view is started, then checks the permission. A grant, whether already
 * held or arriving in onRequestPermissionsResult, calls startReader. A denial or an unknown
 * request code sends the view model to manual card checkout with null. The binding and reader
 * manager last only as long as the view and are cleared in onDestroyView.
 */
package com.gallelor.luci.ui.checkout

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.databinding.FragmentCardSwipeBinding
import com.gallelor.luci.model.pos.DeviceState
import com.gallelor.luci.model.pos.G4XReaderManager
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.utils.formatCurrency
import kotlinx.coroutines.launch
import unnamed.CardSwipeObserver

class CardSwipeFragment : Fragment() {

    /**
     * activityViewModels shares one view model with the hosting activity, so state set elsewhere
     * in checkout reaches this collector.
     */
    internal val viewModel: OrderCheckoutViewModel by activityViewModels()

    companion object {
        // Request code matched in onRequestPermissionsResult; any other code falls through to
        // manual checkout.
        const val RECORD_AUDIO_PERMISSION = 1
    }

    internal var readerManager: G4XReaderManager? = null
    internal var binding: FragmentCardSwipeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCardSwipeBinding.inflate(layoutInflater)
        // The later !! uses on binding rely on running only between this point and onDestroyView.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
        // Clearing the manager lets startReader's null check build a new one for the next view,
        // with observers tied to that view's lifecycle.
        this.readerManager = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RECORD_AUDIO_PERMISSION -> {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startReader()
                } else {
                    this.viewModel.checkoutWithCardManually(null)
                }
            }
            else -> {
                this.viewModel.checkoutWithCardManually(null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.extendedFloatingActionButton.setOnClickListener {
            // Disabling stops a second tap from starting another swipe; nothing here enables the
            // button again.
            it.isEnabled = false
            // Before a reader exists, for example while permission is pending or after a denial,
            // the tap only disables the button.
            readerManager?.startSwipe()
        }

        val flow = viewModel.stateFlow
        val owner = viewLifecycleOwner

        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // binding is touched only while the view exists.
            owner.repeatOnLifecycle (Lifecycle.State.STARTED) {
                flow.collect() { state ->
                    when (state) {
                        is OrderCheckoutState.SwipeCardState -> {
                            val order = state.order
                            binding!!.total.text = formatCurrency(order.orderTotal)
                            binding!!.customerName.text = order.customer.fullName
                        }
                        is GlobalState.ErrorState -> {
                            // An error state retries by starting a new swipe, with the button kept
                            // disabled.
                            binding!!.extendedFloatingActionButton.isEnabled = false
                            readerManager?.startSwipe()
                        }
                        else -> {}
                    }
                }
            }
        }

        // Runs after the collector is launched, so order details show whether or not a reader
        // starts.
        ensureRecordAudioPermission()
    }

    private fun startReader() {
        // Stops a repeated grant from creating a second manager with duplicate observers.
        if (this.readerManager == null) {
            this.readerManager = G4XReaderManager(requireContext()).also {
                // 0 shows reader messages, 1 hands a swiped card to the view model
                it.statusMessage
                    .observe(viewLifecycleOwner, CardSwipeObserver(this, 0))
                it.deviceState
                    .observe(viewLifecycleOwner, CardSwipeObserver(this, 1))
            }
        }
    }

    private fun handleDeviceState(state: DeviceState?) {
        // Only Initialized starts a swipe; other states and null are ignored.
        if (state is DeviceState.Initialized) {
            readerManager?.startSwipe()
        }
    }

    private fun handleStatusUpdate(status: String?) {
    }

    private fun ensureRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    RECORD_AUDIO_PERMISSION
                )
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    RECORD_AUDIO_PERMISSION
                )
            }
        } else {
            // When permission is already held, no dialog is shown and the reader starts at once.
            startReader()
        }
    }
}
