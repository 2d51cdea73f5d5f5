/*
 * Starts the background work tied to each settings state in its own viewModelScope coroutine, so
 * this returns at once; unlisted states start nothing.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.settings.SettingsState
import kotlinx.coroutines.launch

suspend fun SettingsViewModel.handleSettingsState(state: State) = when (state) {
    is SettingsState.CheckingShippingEasyAccount -> dataStore.storeInfo!!.let { viewModelScope.launch { getShippingEasyStatus(it.emailAddress) } }

    is SettingsState.LoadingRevenueAndProfitState -> viewModelScope.launch { getRevenueAndProfit() }

    is SettingsState.ChangeFacebookSettings -> {
        viewModelScope.launch {
            getReplyToBuyConfig()
        }
    }
    is SettingsState.UploadingDocumentsState -> {
        (stateMachine.state.value as? SettingsState.UploadingDocumentsState)?.let {
            viewModelScope.launch { uploadDocsToProPay(it) }
        }
    }
    else -> {
    }
}
