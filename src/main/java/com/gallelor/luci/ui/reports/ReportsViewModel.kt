/*
 * Drives the tax reports screen by turning state changes and user requests into repository calls
 * whose results go back to the state machine as actions. When the state becomes TaxesLoadingState,
 * the taxes owed are fetched. Ordered and personal-use tax records are paged ten at a time, and
 * selecting a month fetches the first page of both. Every call runs in viewModelScope, and any
 * non-success response is passed to handleApiError.
 */
package com.gallelor.luci.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.TaxesRepository
import com.gallelor.luci.api.models.taxes.MonthlyTaxOwed
import com.gallelor.luci.api.models.taxes.TaxesOwedResponse
import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.reports.ReportsActions
import com.gallelor.luci.state.reports.ReportsState
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ReportsViewModel(val stateMachine: StateMachine,
                       private val taxesRepository: TaxesRepository,
                       private val storeInfoManager: StoreInfoManager) : ViewModel() {

    val uiState = stateMachine.state
    init {
        // The subscription lasts as long as viewModelScope and reacts only to TaxesLoadingState;
        // every other state is ignored.
        stateMachine.subscribeForever(viewModelScope) {
            when (it) {
                is ReportsState.TaxesLoadingState -> {
                    // The fetch runs in its own coroutine, so the subscriber callback returns at
                    // once. A success is dispatched as LoadTaxes with the response body.
                    viewModelScope.launch {
                        when (val response = taxesRepository.getTaxesOwed()) {
                            is ApiResponse.Success -> stateMachine.dispatch(ReportsActions.LoadTaxes(response.body))
                            else -> handleApiError(response)
                        }
                    }
                }
            }
        }
    }
    /**
     * Accepts any response type. An AuthenticationError becomes the global authentication action,
     * and every other kind is wrapped unchanged in ApiError.
     */
    private fun handleApiError(response: ApiResponse<*, *>) {
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }

    internal fun loadMoreOrdersTaxes(selectedTaxMonth: ReportsState.SelectedTaxMonthState) {
        viewModelScope.launch {
            with(selectedTaxMonth.monthlyTaxData) {
                // The page size is fixed at 10, and the last argument is the number of ordered
                // records already held. For example, with 20 records loaded the call passes 10 and
                // 20, so repeated calls move forward by the count held so far.
                when (val response = taxesRepository.getOrderedTaxes(month, year,10, selectedTaxMonth.ordersTaxes.records.size)) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(ReportsActions.LoadMoreOrderedTaxes(response.body))
                    }
                    else -> handleApiError(response)
                }
            }
        }
    }

    internal fun loadMorePersonalTaxes(selectedTaxMonth: ReportsState.SelectedTaxMonthState) {
        viewModelScope.launch {
            with(selectedTaxMonth.monthlyTaxData) {
                // This uses the same paging rule as ordered taxes, but counts only the
                // personal-use records.
                when (val response = taxesRepository.getPersonalUseTaxes(month, year,10,
                    selectedTaxMonth.personalUseTaxes.records.size)) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(ReportsActions.LoadMorePersonalTaxes(response.body))
                    }
                    else -> handleApiError(response)
                }
            }
        }
    }

    fun payTaxes(taxesOwed: TaxesOwedResponse) {
        viewModelScope.launch {
            // Both period bounds are force-unwrapped, so a null periodFrom or periodTo throws
            // before any request is sent.
            with(TaxesPaidRequest(taxesOwed.periodFrom!!, taxesOwed.periodTo!!, taxesOwed.totalAmount)) {
                when (val response = taxesRepository.payTaxes(this)) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(ReportsActions.OnTaxPaid())
                        // After a successful payment the cached store info is copied with
                        // taxPaymentsDue cleared; this throws if no store info has been loaded yet.
                        storeInfoManager.storeInfoLiveData.value = storeInfoManager.storeInfoLiveData.value!!.copy(taxPaymentsDue = 0)
                    }

                    else -> handleApiError(response)
                }
            }
        }
    }


    // Both first pages are requested in parallel; the month is selected only when both succeed.
    fun selectMonth(monthlyTaxOwed: MonthlyTaxOwed) {
        viewModelScope.launch {
            val personalTaxes = async {
                taxesRepository.getPersonalUseTaxes(monthlyTaxOwed.month, monthlyTaxOwed.year,10, 0)
            }
            val orderedTaxes = async {
                taxesRepository.getOrderedTaxes(monthlyTaxOwed.month, monthlyTaxOwed.year, 10, 0)

            }
            // The ordered result is awaited first. If it fails, only its error is reported, and
            // the personal-use result is never awaited or surfaced, even when it also failed.
            val orderedResponse = orderedTaxes.await()
            if (orderedResponse is ApiResponse.Success) {
                // This request has been running in parallel, so waiting here usually adds little
                // delay.
                val personalUseResponse = personalTaxes.await()
                if (personalUseResponse is ApiResponse.Success) {
                    stateMachine.dispatch(ReportsActions.SelectTaxMonth(monthlyTaxOwed, personalUseResponse.body, orderedResponse.body))
                } else {
                    handleApiError(personalUseResponse)
                }
            } else {
                handleApiError(orderedResponse)
            }
        }
    }
}
