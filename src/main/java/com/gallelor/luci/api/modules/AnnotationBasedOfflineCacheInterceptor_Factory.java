/*
 * Dagger factory for AnnotationBasedOfflineCacheInterceptor. It keeps a Provider of Context, and
 * each get call asks that provider for a Context and passes it to a new interceptor.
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
public final class AnnotationBasedOfflineCacheInterceptor_Factory implements Factory<AnnotationBasedOfflineCacheInterceptor> {
  public final Provider<Context> contextProvider;

  public AnnotationBasedOfflineCacheInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnnotationBasedOfflineCacheInterceptor get() {
    // A new interceptor is returned on every call, and the Context is resolved at that moment
    // rather than when the factory is built.
    return new AnnotationBasedOfflineCacheInterceptor(contextProvider.get());
  }

  /**
   * Static equivalent of the constructor; each call builds a separate factory around the given
   * provider.
   */
  public static AnnotationBasedOfflineCacheInterceptor_Factory create(Provider<Context> contextProvider) {
    return new AnnotationBasedOfflineCacheInterceptor_Factory(contextProvider);
  }
}
