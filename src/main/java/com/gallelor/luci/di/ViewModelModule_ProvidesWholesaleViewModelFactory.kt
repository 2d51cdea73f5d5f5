/*
 * Creates the wholesale screen view model from a state machine, a ReceivingRepository and the
 * store configuration manager on each get() call.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.ReceivingRepository
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.wholesale.WholesaleViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesWholesaleViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val receivingRepositoryProvider: Provider<ReceivingRepository>,
    val storeConfigurationManagerProvider: Provider<StoreConfigurationManager>
) : Factory<ViewModel> {
    /**
     * The barcode factory takes the same ReceivingRepository type through
     * wholesaleRepositoryProvider. Whether both screens share one instance depends on that
     * binding's scope, not on this code.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val receivingRepository = receivingRepositoryProvider.get()
        val storeConfigurationManager = storeConfigurationManagerProvider.get()
        return WholesaleViewModel(stateMachine, receivingRepository, storeConfigurationManager)
    }
}
