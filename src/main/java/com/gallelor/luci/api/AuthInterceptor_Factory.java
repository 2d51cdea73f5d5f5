/*
 * Creates AuthInterceptor objects for Dagger: get() builds a brand new interceptor on every call,
 * asking the held provider for an AuthStateManager at that moment rather than when the factory is
 * built.
 */
package com.gallelor.luci.api;

import com.gallelor.luci.auth.AuthStateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  public final Provider<AuthStateManager> authStateManagerProvider;

  public AuthInterceptor_Factory(Provider<AuthStateManager> authStateManagerProvider) {
    this.authStateManagerProvider = authStateManagerProvider;
  }

  @Override
  public AuthInterceptor get() {
    return new AuthInterceptor(authStateManagerProvider.get());
  }

  // Does the same as the constructor; nothing is fetched from the provider until get() runs.
  public static AuthInterceptor_Factory create(Provider<AuthStateManager> authStateManagerProvider) {
    return new AuthInterceptor_Factory(authStateManagerProvider);
  }
}
