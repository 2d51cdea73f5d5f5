/*
 * Factory that builds an AuthViewModel from a Context, the auth state manager, the authorization
 * config, the state machine, the store info manager and the authentication repository.
 */
package com.gallelor.luci.di

import android.content.Context

import androidx.lifecycle.ViewModel

import com.gallelor.luci.api.AuthenticationRepository
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.login.AuthViewModel

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

import javax.inject.Provider

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class ViewModelModule_ProvidesAuthViewModelFactory(
  val module: ViewModelModule,
  val contextProvider: Provider<Context>,
  val authStateManagerProvider: Provider<AuthStateManager>,
  val authConfigProvider: Provider<AuthorizationConfig>,
  val stateMachineProvider: Provider<StateMachine>,
  val storeInfoManagerProvider: Provider<StoreInfoManager>,
  val authenticationRepositoryProvider: Provider<AuthenticationRepository>
) : Factory<ViewModel> {

  /**
   * Providers are resolved in field order, but the constructor takes them in a different order.
   */
  override fun get(): ViewModel {
    val context = contextProvider.get()
    val authStateManager = authStateManagerProvider.get()
    val authConfig = authConfigProvider.get()
    val stateMachine = stateMachineProvider.get()
    val storeInfoManager = storeInfoManagerProvider.get()
    val authenticationRepository = authenticationRepositoryProvider.get()
    // The constructor order is context, authenticationRepository, authStateManager, authConfig,
    // storeInfoManager, stateMachine; keep this call in that order when the signature changes.
    return AuthViewModel(context, authenticationRepository, authStateManager, authConfig, storeInfoManager, stateMachine)
  }
}
