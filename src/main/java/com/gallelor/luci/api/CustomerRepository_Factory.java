/*
 * Supplies CustomerRepository instances to Dagger by combining a ManagementRepository and an
 * AuthStateManager, each drawn from its provider inside get(). Every call to get() yields a new
 * repository, while the provider fields stay fixed once the factory is built.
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
public final class CustomerRepository_Factory implements Factory<CustomerRepository> {
  public final Provider<ManagementRepository> managementRepositoryProvider;

  public final Provider<AuthStateManager> authStateManagerProvider;

  public CustomerRepository_Factory(Provider<ManagementRepository> managementRepositoryProvider,
      Provider<AuthStateManager> authStateManagerProvider) {
    this.managementRepositoryProvider = managementRepositoryProvider;
    this.authStateManagerProvider = authStateManagerProvider;
  }

  @Override
  public CustomerRepository get() {
    // The arguments go in the constructor's order, management repository first; both providers are
    // asked again on each call, and whatever each returns at that moment is what the repository
    // gets.
    return new CustomerRepository(managementRepositoryProvider.get(), authStateManagerProvider.get());
  }

  public static CustomerRepository_Factory create(Provider<ManagementRepository> managementRepositoryProvider,
      Provider<AuthStateManager> authStateManagerProvider) {
    return new CustomerRepository_Factory(managementRepositoryProvider, authStateManagerProvider);
  }
}
