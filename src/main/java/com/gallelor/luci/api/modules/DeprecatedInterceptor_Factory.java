/*
 * Dagger factory for DeprecatedInterceptor, which needs no dependencies. One shared factory serves
 * every create call, while get still builds a new interceptor each time.
 */
package com.gallelor.luci.api.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeprecatedInterceptor_Factory implements Factory<DeprecatedInterceptor> {
  @Override
  public DeprecatedInterceptor get() {
    return new DeprecatedInterceptor();
  }

  public static DeprecatedInterceptor_Factory create() {
    // Returns the same stateless factory on every call instead of allocating one.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Holder idiom: INSTANCE is created when this nested class is first used, which is the first
   * create call.
   */
  public static final class InstanceHolder {
    public static final DeprecatedInterceptor_Factory INSTANCE = new DeprecatedInterceptor_Factory();
  }
}
