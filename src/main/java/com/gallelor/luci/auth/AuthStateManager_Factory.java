/*
 * Dagger factory for AuthStateManager. It stores providers for SharedPreferences, an AppAuth
 * AuthorizationService and a Moshi instance, and each get resolves all three and passes them to a
 * new manager.
 */
package com.gallelor.luci.auth;

import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthStateManager_Factory implements Factory<AuthStateManager> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<AuthorizationService> serviceProvider;

  public final Provider<Moshi> moshiProvider;

  public AuthStateManager_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<AuthorizationService> serviceProvider, Provider<Moshi> moshiProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serviceProvider = serviceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AuthStateManager get() {
    // Java evaluates arguments left to right, so the providers are asked in the order preferences,
    // service, Moshi. A provider that throws stops construction before the later ones are asked.
    return new AuthStateManager(preferencesProvider.get(), serviceProvider.get(), moshiProvider.get());
  }
}
