/*
 * Assembles a ReportsViewModel from a state machine, a TaxesRepository and the store info manager,
 * and returns it typed as ViewModel.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.TaxesRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.reports.ReportsViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesReportsViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val taxesRepositoryProvider: Provider<TaxesRepository>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>
) : Factory<ViewModel> {
    /**
     * Each call resolves the three providers in order and passes them straight through, with no
     * checks or caching. An exception from any provider propagates to the caller.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val taxesRepository = taxesRepositoryProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        return ReportsViewModel(stateMachine, taxesRepository, storeInfoManager)
    }
}
