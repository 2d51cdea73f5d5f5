package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.MapProviderFactory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

/**
 * Wraps the multibound map of view model classes to providers in a DaggerViewModelFactory. Each
 * entry is keyed by a Class, so each view model type can have only one binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ViewModelFactoryFactory(
    val module: ViewModelModule,
    val mapProvider: MapProviderFactory<Class<out ViewModel>, ViewModel>
) : Factory<DaggerViewModelFactory> {
    override fun get(): DaggerViewModelFactory {
        // The map is read on every get() call, and each call produces a new
        // DaggerViewModelFactory.
        // Dagger's map holds its own Provider subtype; the view model factory reads them as javax providers.
        @Suppress("UNCHECKED_CAST")
        val providerMap = mapProvider.get() as MutableMap<Class<out ViewModel>, Provider<ViewModel>>
        return DaggerViewModelFactory(providerMap)
    }
}
