/*
 * Click handler that either opens the system Bluetooth settings (mode 0) or, for any other mode,
 * dispatches a RetryDeviceScan action to the checkout view model's state machine.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel
import com.gallelor.luci.ui.checkout.ProPayCardReaderScanningHelpMessageFragment

class ProPayCardHelpClickListener(private val fragment: ProPayCardReaderScanningHelpMessageFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val intent = Intent()
                intent.setAction("android.settings.BLUETOOTH_SETTINGS")
                fragment.startActivity(intent)
            }
            else -> fragment.viewModel.stateMachine.dispatch(OrderCheckoutActions.RetryDeviceScan())
        }
    }
}
