/*
 * Dagger factory that hands out Dispatchers.Default, the process-wide coroutine dispatcher backed
 * by a thread pool sized to the CPU cores. Every call returns that same global object, so nothing
 * here owns or shuts it down.
 */
package com.gallelor.luci.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CoroutineModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  public final CoroutineModule module;

  public CoroutineModule_ProvidesDefaultDispatcherFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
    // Fails with a NullPointerException rather than providing null.
    Preconditions.checkNotNullFromProvides(dispatcher);
    return dispatcher;
  }
}
