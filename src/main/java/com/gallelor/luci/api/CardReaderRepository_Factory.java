/*
 * Builds CardReaderRepository objects for Dagger, each wrapping a single ManagementRepository;
 * get() makes a new repository every time and reads the provider at that point, not at
 * construction.
 */
package com.gallelor.luci.api;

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
public final class CardReaderRepository_Factory implements Factory<CardReaderRepository> {
  public final Provider<ManagementRepository> managementRepositoryProvider;

  public CardReaderRepository_Factory(
      Provider<ManagementRepository> managementRepositoryProvider) {
    this.managementRepositoryProvider = managementRepositoryProvider;
  }

  @Override
  public CardReaderRepository get() {
    return new CardReaderRepository(managementRepositoryProvider.get());
  }

  // Only forwards to the constructor; holding a provider rather than a value lets the
  // ManagementRepository be created later, on the first get().
  public static CardReaderRepository_Factory create(
      Provider<ManagementRepository> managementRepositoryProvider) {
    return new CardReaderRepository_Factory(managementRepositoryProvider);
  }
}
