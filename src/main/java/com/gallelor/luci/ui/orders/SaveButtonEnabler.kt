package com.gallelor.luci.ui.orders

import android.widget.Button

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.utils.getTextValue

import kotlin.jvm.internal.Ref

// Enables saving only when carrier, tracking number or shipped flag differ from the stored order.
private fun SaveButtonEnabler(
    saveButton: Button,
    carrierField: TextInputEditText,
    selectedOrder: Ref.ObjectRef<Order?>,
    trackingNumberField: TextInputEditText,
    shippingSwitch: SwitchMaterial,
): () -> Unit = {
    val isNewCarrier = carrierField.getTextValue() !=
            (selectedOrder.element?.fulfillment?.shipping?.carrierName ?: "")
    val isNewTracking = trackingNumberField.getTextValue() !=
            (selectedOrder.element?.fulfillment?.shipping?.trackingNumber ?: "")
    val isShippedChanged = shippingSwitch.isChecked !=
            (selectedOrder.element?.fulfillment?.shipping?.isShipped ?: false)
    saveButton.isEnabled = isNewCarrier || isNewTracking || isShippedChanged
}
