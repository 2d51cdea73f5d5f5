/*
 * Builds a ReturnsViewModel from the state machine, the returns repository and an Android Context,
 * and returns it typed as ViewModel.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.ReturnsRepository
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.returns.ReturnsViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ReturnsViewModelFactory(
    val module: ViewModelModule,
    val stateMachineProvider: Provider<StateMachine>,
    val returnsRepositoryProvider: Provider<ReturnsRepository>,
    val contextProvider: Provider<Context>
) : Factory<ViewModel> {
    /**
     * Providers are read in field order and their results are passed in that order. A new view
     * model is constructed on each call, while the Context and repository come from whatever their
     * bindings supply.
     */
    override fun get(): ViewModel {
        val stateMachine = stateMachineProvider.get()
        val returnsRepository = returnsRepositoryProvider.get()
        val context = contextProvider.get()
        return ReturnsViewModel(stateMachine, returnsRepository, context)
    }
}
