/*
 * Supplies the setup screen view model with the state machine, the store info repository and the
 * store info manager.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.setup.SetupViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesSetupViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val storeInfoRepositoryProvider: Provider<StoreInfoRepository>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>
) : Factory<ViewModel> {
    /**
     * Each call reads the three providers in declaration order and constructs a new SetupViewModel
     * with them in that same order. Nothing is retained between calls.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val storeInfoRepository = storeInfoRepositoryProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        return SetupViewModel(stateMachine, storeInfoRepository, storeInfoManager)
    }
}
