package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

// Puts the given value back into the state, then closes the dialog.
internal class CancelValueAction(
    private val valueState: MutableState<Any?>,
    private val value: Any?,
    private val dialogState: MutableState<InvoiceSettingsDialogs?>
) : () -> Unit {

    /**
     * The try/finally means the dialog closes even if writing the value throws, so a failed
     * restore never leaves it open.
     */
    override fun invoke() {
        try {
            valueState.value = value
        } finally {
            dialogState.value = InvoiceSettingsDialogs.None
        }
    }
}
