/*
 * Places a StoreConfigurationManager into an OrderConfirmationFragment's storeConfigurationManager
 * field, taking the value from a provider supplied at construction; create() is a static
 * alternative to the constructor with the same effect.
 */
package com.gallelor.luci.ui.checkout;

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
public final class OrderConfirmationFragment_MembersInjector implements MembersInjector<OrderConfirmationFragment> {
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public OrderConfirmationFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<OrderConfirmationFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new OrderConfirmationFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // Resolves the provider afresh on every call and hands the result to the static setter, so no
  // value is remembered between fragments.
  @Override
  public void injectMembers(OrderConfirmationFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Overwrites whatever the field held before, and passing null leaves the field null; usable
  // without a provider, for example to inject a chosen manager.
  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.OrderConfirmationFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(OrderConfirmationFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
