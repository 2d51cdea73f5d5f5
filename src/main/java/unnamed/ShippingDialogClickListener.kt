/*
 * On a dialog button press, reads the current order from its Ref, the shipped switch state, and
 * the carrier and tracking-number texts, and passes all four to the block. Which button was
 * pressed is ignored.
 */
package unnamed

import android.content.DialogInterface
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.gallelor.luci.utils.getTextValue
import kotlin.jvm.internal.Ref

class ShippingDialogClickListener(
    val block: (
        order: Any?,
        isShipped: Boolean,
        carrier: String,
        trackingNumber: String
    ) -> Unit,
    val order: Ref.ObjectRef<Any?>,
    val checkedSwitch: SwitchMaterial,
    val carrierField: TextInputEditText,
    val trackingNumberField: TextInputEditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        block(order.element, checkedSwitch.isChecked, carrierField.getTextValue(), trackingNumberField.getTextValue())
    }
}
