/*
 * Dagger factory for a CoroutineDispatcher; its empty metadata annotations mark the binding
 * unscoped and unqualified, and a component requests it through get.
 */
package com.gallelor.luci.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CoroutineModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    throw null;
  }
}
