/*
 * Builds ProPayRepository objects for Dagger, pairing a ManagementRepository with an
 * AuthStateManager taken from the held providers at the moment get() is called; nothing is fetched
 * at construction.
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
public final class ProPayRepository_Factory implements Factory<ProPayRepository> {
  public final Provider<ManagementRepository> managementRepositoryProvider;

  public final Provider<AuthStateManager> authStateManagerProvider;

  public ProPayRepository_Factory(Provider<ManagementRepository> managementRepositoryProvider,
      Provider<AuthStateManager> authStateManagerProvider) {
    this.managementRepositoryProvider = managementRepositoryProvider;
    this.authStateManagerProvider = authStateManagerProvider;
  }

  @Override
  public ProPayRepository get() {
    // There is no caching: two calls give two distinct repositories, and the arguments follow the
    // constructor order, management repository first.
    return new ProPayRepository(managementRepositoryProvider.get(), authStateManagerProvider.get());
  }

  // Equivalent to calling the constructor with the same two providers.
  public static ProPayRepository_Factory create(Provider<ManagementRepository> managementRepositoryProvider,
      Provider<AuthStateManager> authStateManagerProvider) {
    return new ProPayRepository_Factory(managementRepositoryProvider, authStateManagerProvider);
  }
}
