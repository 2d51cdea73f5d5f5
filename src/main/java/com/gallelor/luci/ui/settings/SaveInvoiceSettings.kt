/*
 * Saves the invoice configuration to the server; on success a non-null config updates the local
 * store info and the unsaved invoice state before navigating back, while other responses go to
 * handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.state.settings.SettingsActions
import kotlinx.coroutines.launch

fun SettingsViewModel.changeInvoiceSettings(invoiceConfig: InvoiceConfiguration?) {
    viewModelScope.launch {
        when (val response = storeInfoRepository.updateStoreSettings(invoiceConfiguration = invoiceConfig)) {
            is ApiResponse.Success -> {
                // A null config is still sent to the server, but nothing local is updated for it.
                invoiceConfig?.let {
                    storeInfoManager.changeInvoiceSettings(it)
                    stateMachine.dispatch(SettingsActions.UpdateUnsavedInvoiceConfig(it))
                }
                // Whether or not there was a config to store, we go back at this point
                stateMachine.dispatch(SettingsActions.Back())
            }
            else -> handleApiResponse(response = response)
        }
    }
}
