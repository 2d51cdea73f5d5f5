/*
 * Factory that assembles MainViewModel, the view model with the most dependencies here: ten of
 * them, namely the state machine, the orders, customer, payments, inventory and returns
 * repositories, both store managers, a Context and a coroutine dispatcher. Like the other view
 * model factories, it returns a plain ViewModel so it can be stored in the class-keyed provider
 * map.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.CustomerRepository
import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.OrdersRepository
import com.gallelor.luci.api.PaymentsRepository
import com.gallelor.luci.api.ReturnsRepository
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.main.MainViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

import kotlinx.coroutines.CoroutineDispatcher

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_MainViewModelFactory(
  val module: ViewModelModule,
  val stateMachineProvider: Provider<StateMachine>,
  val ordersRepositoryProvider: Provider<OrdersRepository>,
  val customerRepositoryProvider: Provider<CustomerRepository>,
  val paymentsRepositoryProvider: Provider<PaymentsRepository>,
  val inventoryRepositoryProvider: Provider<InventoryRepository>,
  val returnsRepositoryProvider: Provider<ReturnsRepository>,
  val storeInfoManagerProvider: Provider<StoreInfoManager>,
  val storeConfigurationManagerProvider: Provider<StoreConfigurationManager>,
  val contextProvider: Provider<Context>,
  val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<ViewModel> {

  /**
   * Every call resolves all ten providers, so if any one of them fails to build, the view model
   * cannot be created; a new instance is returned each time.
   */
  override fun get(): ViewModel {
    val stateMachine = stateMachineProvider.get()
    val ordersRepository = ordersRepositoryProvider.get()
    val customerRepository = customerRepositoryProvider.get()
    val paymentsRepository = paymentsRepositoryProvider.get()
    val inventoryRepository = inventoryRepositoryProvider.get()
    val returnsRepository = returnsRepositoryProvider.get()
    val storeInfoManager = storeInfoManagerProvider.get()
    val storeConfigurationManager = storeConfigurationManagerProvider.get()
    val context = contextProvider.get()
    val dispatcher = dispatcherProvider.get()
    // Arguments are passed by position and follow the provider order, so adding a constructor
    // parameter means adding a provider field and placing its value at the same position here.
    return MainViewModel(stateMachine, ordersRepository, customerRepository, paymentsRepository,
        inventoryRepository, returnsRepository, storeInfoManager, storeConfigurationManager, context, dispatcher)
  }
}
