/*
 * Supplies the help screen view model, which takes only the state machine from its providers.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.help.HelpScreenViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesHelpScreenViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>
) : Factory<ViewModel> {
    /**
     * Both providers are called in order before construction, so any failure or side effect from
     * resolving the store info manager still happens on each get(), even though only the state
     * machine reaches HelpScreenViewModel.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        // The manager is resolved but not passed to the view model
        storeInfoManagerProvider.get()
        return HelpScreenViewModel(stateMachine)
    }
}
