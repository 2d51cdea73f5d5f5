/*
 * Closes the dialog by setting its state to None, leaving any entered value unchanged.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.MutableState

internal class CloseDialogAction(
    private val valueState: MutableState<InvoiceSettingsDialogs?>
) : () -> Unit {

    override fun invoke() {
        valueState.value = InvoiceSettingsDialogs.None
    }
}
