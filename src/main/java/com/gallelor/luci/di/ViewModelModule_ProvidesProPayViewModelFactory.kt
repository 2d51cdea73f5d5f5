/*
 * Creates a ProPayViewModel from three providers on each get() call and returns it as the
 * ViewModel base type.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.propay.ProPayViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesProPayViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val proPayRepositoryProvider: Provider<ProPayRepository>,
    val storeInfoManagerProvider: Provider<StoreInfoManager>
) : Factory<ViewModel> {
    /**
     * Dependencies are read in field order and passed in that same order: state machine, then
     * repository, then store info manager. A provider that throws stops construction before the
     * view model exists.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val proPayRepository = proPayRepositoryProvider.get()
        val storeInfoManager = storeInfoManagerProvider.get()
        return ProPayViewModel(stateMachine, proPayRepository, storeInfoManager)
    }
}
