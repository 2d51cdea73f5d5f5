/*
 * Connects the setup screens to the setup state machine. Some actions dispatch a setup action
 * right away. Others first call the store info repository inside viewModelScope, then pick the
 * action to dispatch from the API response. Because of that, dispatches after a network call
 * happen only once the response arrives.
 */
package com.gallelor.luci.ui.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.propay.ProcessorType
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.tenant.TenantSettings
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.setup.SetupActions
import kotlinx.coroutines.launch

class SetupViewModel(
    val stateMachine: StateMachine,
    private val storeInfoRepository: StoreInfoRepository,
    private val storeInfoManager: StoreInfoManager,
) : ViewModel() {

    /**
     * Exposes the state machine's state directly, so screens observe the same state that
     * dispatches here change.
     */
    val state = stateMachine.state

    fun completePolicies() {
        viewModelScope.launch {
            when (val response = storeInfoRepository.getTenantSettings()) {
                is ApiResponse.Success -> {
                    // The cast assumes a successful tenant settings response always carries a
                    // TenantSettings body.
                    val tenant = response.body as TenantSettings
                    // The tenant's processor type is passed along with the completion action.
                    stateMachine.dispatch(SetupActions.CompletePolicies(tenant.processorType))
                }
                else -> {
                    // Without tenant settings, fall back to cash payments
                    stateMachine.dispatch(SetupActions.CompletePolicies(ProcessorType.Cash))
                }
            }
        }
    }

    fun completeWeightBasedShipping(shippingRules: ShippingRules) {
        viewModelScope.launch {
            when (val response = storeInfoRepository.setShippingRules(shippingRules)) {
                is ApiResponse.Success -> {
                    stateMachine.dispatch(SetupActions.CompleteWeightBasedShipping())
                }
                else -> {
                    // Authentication failures get a dedicated global action, while every other
                    // failure passes the whole response into ApiError.
                    if (response is ApiResponse.AuthenticationError) {
                        stateMachine.dispatch(GlobalActions.AuthenticationError)
                    } else {
                        stateMachine.dispatch(GlobalActions.ApiError(response))
                    }
                }
            }
        }
    }

    /**
     * Unlike the policy and shipping steps, this step dispatches at once with no repository call.
     */
    fun completeAccountInfo() {
        stateMachine.dispatch(SetupActions.CompleteStoreInfo())
    }

    fun onBack() {
        stateMachine.dispatch(SetupActions.Back())
    }

    fun setupCreditCardProcessing() {
        stateMachine.dispatch(SetupActions.SetupCreditCardProcessing())
    }
}
