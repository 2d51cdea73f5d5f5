/*
 * Dagger factory for DaggerViewModelFactory, unscoped and unqualified per its empty metadata
 * annotations, reached by components through get.
 */
package com.gallelor.luci.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DaggerViewModelFactory_Factory implements Factory<DaggerViewModelFactory> {
  @Override
  public DaggerViewModelFactory get() {
    throw null;
  }
}
