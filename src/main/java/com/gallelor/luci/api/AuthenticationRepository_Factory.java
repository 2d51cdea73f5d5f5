/*
 * Creates AuthenticationRepository objects for Dagger from three providers. get() calls each
 * provider once, in the order HTTP client, authorization config, endpoint manager, and passes the
 * results positionally to a new repository, so every call yields a fresh instance.
 */
package com.gallelor.luci.api;

import com.gallelor.luci.auth.AuthorizationConfig;
import com.gallelor.luci.model.EndpointManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AuthenticationRepository_Factory implements Factory<AuthenticationRepository> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<AuthorizationConfig> authorizationConfigProvider;

  public final Provider<EndpointManager> endpointManagerProvider;

  public AuthenticationRepository_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthorizationConfig> authorizationConfigProvider,
      Provider<EndpointManager> endpointManagerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.authorizationConfigProvider = authorizationConfigProvider;
    this.endpointManagerProvider = endpointManagerProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // The providers are read here, not in the constructor, so the factory can be wired before any
    // OkHttpClient exists; the arguments follow the repository constructor's parameter order.
    return new AuthenticationRepository(okHttpClientProvider.get(), authorizationConfigProvider.get(), endpointManagerProvider.get());
  }

  // Same as the constructor, but static, so callers need no existing factory instance.
  public static AuthenticationRepository_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthorizationConfig> authorizationConfigProvider,
      Provider<EndpointManager> endpointManagerProvider) {
    return new AuthenticationRepository_Factory(okHttpClientProvider, authorizationConfigProvider, endpointManagerProvider);
  }
}
