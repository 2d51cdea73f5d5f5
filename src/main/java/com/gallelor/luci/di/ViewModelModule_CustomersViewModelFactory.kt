/*
 * Factory that constructs a CustomersViewModel from four resolved dependencies: the state machine,
 * the customer repository, the store configuration manager and a coroutine dispatcher. It is typed
 * as Factory<ViewModel> so it can sit in the class-keyed map that DaggerViewModelFactory reads.
 */
package com.gallelor.luci.di

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.CustomerRepository
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.customers.CustomersViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

import kotlinx.coroutines.CoroutineDispatcher

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_CustomersViewModelFactory(
  val module: ViewModelModule,
  val stateMachineProvider: Provider<StateMachine>,
  val customerRepositoryProvider: Provider<CustomerRepository>,
  val storeConfigurationManagerProvider: Provider<StoreConfigurationManager>,
  val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<ViewModel> {

  /**
   * Each get() resolves every provider and returns a new CustomersViewModel, passing the arguments
   * by position in constructor order.
   */
  override fun get(): ViewModel {
    val stateMachine = stateMachineProvider.get()
    val customerRepository = customerRepositoryProvider.get()
    val storeConfigurationManager = storeConfigurationManagerProvider.get()
    val dispatcher = dispatcherProvider.get()
    return CustomersViewModel(stateMachine, customerRepository, storeConfigurationManager, dispatcher)
  }
}
