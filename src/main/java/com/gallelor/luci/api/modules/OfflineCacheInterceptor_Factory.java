/*
 * Dagger factory for OfflineCacheInterceptor. It stores a Provider of Context and, on each get,
 * resolves a Context and passes it to a new interceptor.
 */
package com.gallelor.luci.api.modules;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OfflineCacheInterceptor_Factory implements Factory<OfflineCacheInterceptor> {
  public final Provider<Context> contextProvider;

  public OfflineCacheInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineCacheInterceptor get() {
    // Each call yields a separate interceptor, so any single shared instance must come from the
    // surrounding component.
    return new OfflineCacheInterceptor(contextProvider.get());
  }

  public static OfflineCacheInterceptor_Factory create(Provider<Context> contextProvider) {
    return new OfflineCacheInterceptor_Factory(contextProvider);
  }
}
