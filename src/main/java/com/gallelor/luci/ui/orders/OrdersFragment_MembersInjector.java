/*
 * Provides an OrdersFragment with its StoreConfigurationManager: the provider from the constructor
 * or create() is read during injectMembers, and a static setter writes the value into the
 * fragment's storeConfigurationManager field.
 */
package com.gallelor.luci.ui.orders;

import com.gallelor.luci.config.StoreConfigurationManager;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Dagger injector for this fragment's @Inject fields.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public OrdersFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<OrdersFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new OrdersFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // Looks up the provider once per call; calling this again on the same fragment re-reads the
  // provider and overwrites the field.
  @Override
  public void injectMembers(OrdersFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Callable directly to put a specific manager in place, null included; the field must not be
  // private.
  @InjectedFieldSignature("com.gallelor.luci.ui.orders.OrdersFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(OrdersFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
