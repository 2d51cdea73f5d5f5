package com.gallelor.luci.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Provider

/**
 * DaggerViewModelFactory
 * A ViewModel factory class which will be called for every new ViewModel and will provide an instance
 * of ViewModel which was annotated using @ViewModelKey Annotation and is available in the map
 *
 * @property viewModelProviders providers of the ViewModels, keyed by their class
 */
@Suppress("UNCHECKED_CAST")
class DaggerViewModelFactory(
    val viewModelProviders: MutableMap<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
): ViewModelProvider.Factory {

    /**
     * Looks up the exact class as the key, so subclasses are not matched. An unregistered class
     * throws NullPointerException from the !! operator.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelProviders[modelClass]!!.get() as T
    }

}
