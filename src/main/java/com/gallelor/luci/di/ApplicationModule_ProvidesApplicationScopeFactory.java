package com.gallelor.luci.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvidesApplicationScopeFactory implements Factory<CoroutineScope> {
  /**
   * Held but not read; get() builds its scope without the module.
   */
  public final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationScopeFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    // Each call builds a new scope on the main dispatcher, so two injections never share a scope
    // or its cancellation, and the store managers' LiveData writes run on the main thread.
    return CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
  }
}
