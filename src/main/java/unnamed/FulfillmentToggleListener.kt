/*
 * Enables or disables a button as a toggle changes, based on the order held in a shared ObjectRef.
 */
package unnamed

import android.widget.Button
import android.widget.CompoundButton
import com.gallelor.luci.api.models.common.Order
import kotlin.jvm.internal.Ref

class FulfillmentToggleListener(
    private val button: Button,
    private val orderRef: Ref.ObjectRef<*>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The ref is read on every change, so its latest order counts, and a null order or pickup
        // keeps the button enabled.
        val order = orderRef.element as Order?
        // Enabled unless the toggle matches the order's current pickup state
        button.isEnabled = !(order != null && order.fulfillment?.pickup != null &&
                isChecked == order.fulfillment?.pickup?.isPickedUp)
    }
}
