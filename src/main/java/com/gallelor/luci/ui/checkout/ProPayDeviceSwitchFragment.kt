/*
 * Requests a fixed set of runtime permissions, then starts a Bluetooth card-reader scan through
 * ProPayPaymentManager and lists the readers it finds in a swipe-refreshable list. Tapping a
 * reader saves its address in preferences and connects to it. Reader status updates become actions
 * on the activity-scoped checkout state machine, or snackbars that offer a rescan. A 50-second
 * timer dispatches DeviceNotFound unless scan results arrive first. The status listener is
 * registered in onViewCreated and, together with the pending timer, released in onDestroyView
 * before the binding is cleared.
 */
package com.gallelor.luci.ui.checkout

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.databinding.FragmentProPayDeviceSwitchBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.invisible
import com.gallelor.luci.makeGone
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.utils.schedule
import com.gallelor.luci.makeVisible
import com.gallelor.wayroo.R
import javax.inject.Inject
import unnamed.MultiCallbackHandler

class ProPayDeviceSwitchFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the scan callback checks it for null
     * because results can arrive after the view is destroyed.
     */
    private var binding: FragmentProPayDeviceSwitchBinding? = null

    /**
     * Holds the canceller of the pending not-found timer so onDestroyView can stop it from
     * dispatching once the view is gone.
     */
    private var cancelNotFound: (() -> Unit)? = null

    /**
     * Filled in onAttach, so it must not be used before the fragment is attached.
     */
    @Inject
    lateinit var deviceManager : ProPayPaymentManager

    private val viewModel: OrderCheckoutViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, so onDestroyView depends on onViewCreated having run first.
     */
    lateinit var unsubscribeFromDeviceManager : () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs right after attachment so deviceManager is set before any view callback touches it.
        getAppComponent().injectProPayDeviceSwitchFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to container; the framework adds the returned root itself.
        binding = FragmentProPayDeviceSwitchBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops status callbacks first so none show snackbars against the binding that is nulled
        // below.
        unsubscribeFromDeviceManager()
        cancelNotFound?.invoke()
        cancelNotFound = null
        // Detaches the listener and the adapter from the destroyed views; the lazy adapter
        // outlives the view, so it must not keep old RecyclerView references.
        binding!!.swipeRefresh.setOnRefreshListener(null)
        binding!!.readerList.adapter = null
        binding = null
    }

    /**
     * Created once per fragment instance and reused when the view is recreated. A click stores the
     * device address under the same key the scan reads back, so the next scan can be given that
     * saved device.
     */
    private val adapter : ProPayDevicesAdapter by lazy {
        ProPayDevicesAdapter(
                onDeviceClick = { device ->
                    deviceManager.preferenceEditor.putString("PREVIOUSLY_CONNECTED_DEVICE", device.address)
                    deviceManager.cardReaderController.connectSpecificBluetoothDevice(device)
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A scan starts on every view creation, and pull-to-refresh repeats the whole
        // permission-then-scan flow.
        requestBluetoothPermissionsAndScan()
        binding!!.swipeRefresh.setOnRefreshListener {
            requestBluetoothPermissionsAndScan()
        }
        binding!!.readerList.adapter = adapter
        // Connected and FirmwareBelowMinVersion advance the checkout state machine; the three
        // error or disconnect statuses show a snackbar with a refresh action; other statuses are
        // ignored.
        unsubscribeFromDeviceManager = deviceManager.listenToCardReaderStatus {
            when(it) {
                is CardReaderStatus.Connected -> {
                    viewModel.stateMachine.dispatch(OrderCheckoutActions.ChooseDevice())
                }
                is CardReaderStatus.FirmwareBelowMinVersion -> {
                    viewModel.stateMachine.dispatch(OrderCheckoutActions.UpdateCardReader())
                }
                is CardReaderStatus.ConnectionError -> {
                    showSnackbar(this, R.string.device_error)
                }
                is CardReaderStatus.Disconnected -> {
                    showSnackbar(this, R.string.device_disconnected)
                }
                is CardReaderStatus.ConnectionFailed -> {
                    showSnackbar(this, R.string.device_error)
                }
                else -> {}
            }
        }
    }

    /**
     * The scan starts only when every entry here is granted, since the listener checks allGranted
     * over the whole result.
     */
    private val requiredPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    )

    internal fun requestBluetoothPermissionsAndScan() {
        if (requiredPermissions.isEmpty()) {
            throw Exception("We cannot have an empty permissions varargs")
        }
        // The builder takes a first permission plus varargs, so the array is split; for these 12
        // entries that is 1 plus 11.
        val perms = requireActivity().permissionsBuilder(requiredPermissions.first(), *requiredPermissions.drop(1).toTypedArray())
                .build()
        val cb = object : PermissionRequest.Listener {
            override fun onPermissionsResult(result: List<PermissionStatus>) {
                // Checked before allGranted, so a single permanently denied entry cancels checkout
                // even if the rest were granted.
                if (result.any { it is PermissionStatus.Denied.Permanently}) {
                    Snackbar
                            .make(binding!!.root, R.string.permissions_rejected_message, Snackbar.LENGTH_LONG)
                            .show()
                    viewModel.stateMachine.dispatch(OrderCheckoutActions.CancelCheckout())
                } else if (result.allGranted()) {
                    // Reports that no device was found unless the scan answers within 50 seconds
                    val cancelNotFoundCallback = schedule(50000L) {
                        viewModel.stateMachine.dispatch(OrderCheckoutActions.DeviceNotFound())
                    }
                    cancelNotFound = cancelNotFoundCallback

                    // Cancels the not-found timer before anything else, then returns if the view
                    // is gone. An empty list dispatches DeviceNotFound at once and shows the empty
                    // message; otherwise the adapter gets the new list. In both cases the scanning
                    // indicators are hidden and the header switches to the select prompt.
                    val cb: (List<BluetoothDevice>) -> Unit = scan@{
                        cancelNotFoundCallback()
                        if (binding == null) return@scan
                        if(it.isEmpty()) {
                            viewModel.stateMachine.dispatch(OrderCheckoutActions.DeviceNotFound())
                            binding!!.noReadersFound.makeVisible()
                        } else {
                            adapter.devices = it
                            adapter.notifyDataSetChanged()
                            binding!!.readerList.makeVisible()
                            binding!!.noReadersFound.invisible()
                        }
                        binding!!.chooseReaderHeader.text = getString(R.string.select_reader_header)
                        binding!!.progressBar.makeGone()
                        binding!!.bluetoothIcon.makeGone()
                        binding!!.scanningInstructions.makeGone()
                    }
                    // Defaults to true when the current state is not ProPaySwitchDevicesState;
                    // only when switching is disabled is the saved address withheld and null
                    // passed instead.
                    val switchingEnabled = (viewModel.stateFlow.value as? OrderCheckoutState.ProPaySwitchDevicesState)?.switchingEnabled ?: true
                    if (switchingEnabled) {
                        val savedDevice =
                            deviceManager.preferences.getString("PREVIOUSLY_CONNECTED_DEVICE", null)
                        val scanCallback = MultiCallbackHandler(deviceManager, cb, savedDevice)
                        deviceManager.cardReaderController.connectBluetooth(scanCallback)
                    } else {
                        val scanCallback = MultiCallbackHandler(deviceManager, cb, null)
                        deviceManager.cardReaderController.connectBluetooth(scanCallback)
                    }
                } else {
                    // Any other outcome, such as a non-permanent denial, asks again, so the prompt
                    // repeats until everything is granted or some permission is permanently
                    // denied.
                    requestBluetoothPermissionsAndScan()
                }
                // Detaches after the single result; each call builds a fresh request and listener.
                perms.removeListener(this)
            }
        }
        perms.addListener(cb)
        perms.send()
    }

    companion object {
        /**
         * Uses binding!!, so it is only valid while the view exists; the status listener that
         * calls it is unsubscribed in onDestroyView. The snackbar action reruns the
         * permission-and-scan flow.
         */
        private fun showSnackbar(fragment: ProPayDeviceSwitchFragment, message: Int) {
            val msg = fragment.getString(message)
            Snackbar
                .make(fragment.binding!!.root, msg, Snackbar.LENGTH_SHORT)
                .apply { setAction(fragment.getString(R.string.refresh_devices)) {
                    fragment.requestBluetoothPermissionsAndScan()
                }
                }
                .show()
        }
    }
}
