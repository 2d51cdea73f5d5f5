/*
 * Factory that builds an OrderCheckoutViewModel from the state machine, the payments repository
 * and a Context, returned as a ViewModel for the class-keyed map.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.PaymentsRepository
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_OrderCheckoutViewModelFactory(
  val module: ViewModelModule,
  val stateMachineProvider: Provider<StateMachine>,
  val paymentsRepositoryProvider: Provider<PaymentsRepository>,
  val contextProvider: Provider<Context>
) : Factory<ViewModel> {

  /**
   * Resolves the three providers in constructor order and returns a new view model on each call.
   */
  override fun get(): ViewModel {
    val stateMachine = stateMachineProvider.get()
    val paymentsRepository = paymentsRepositoryProvider.get()
    val context = contextProvider.get()
    return OrderCheckoutViewModel(stateMachine, paymentsRepository, context)
  }
}
