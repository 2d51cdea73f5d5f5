/*
 * Sets both store-related fields of an OrderDetailFragment, storeConfigurationManager and
 * storeInfoManager, from two providers held since construction. injectMembers resolves them one
 * after the other and routes each value through its own static setter, so either field can also be
 * filled separately.
 */
package com.gallelor.luci.ui.orders;

import com.gallelor.luci.config.StoreConfigurationManager;
import com.gallelor.luci.config.StoreInfoManager;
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
public final class OrderDetailFragment_MembersInjector implements MembersInjector<OrderDetailFragment> {
  // Neither provider is called until injectMembers runs.
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public OrderDetailFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider, Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<OrderDetailFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider, Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new OrderDetailFragment_MembersInjector(storeConfigurationManagerProvider, storeInfoManagerProvider);
  }

  // storeConfigurationManager is assigned first; if storeInfoManagerProvider.get() then throws,
  // only that first field has been updated.
  @Override
  public void injectMembers(OrderDetailFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Plain assignment with no checks: a null argument leaves the field null, and an earlier value
  // is overwritten.
  @InjectedFieldSignature("com.gallelor.luci.ui.orders.OrderDetailFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(OrderDetailFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }

  // Writes straight into storeInfoManager, which must stay accessible from this package.
  @InjectedFieldSignature("com.gallelor.luci.ui.orders.OrderDetailFragment.storeInfoManager")
  public static void injectStoreInfoManager(OrderDetailFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
