/*
 * Hands a ReturnDetailFragment the StoreConfigurationManager it declares as an injected field,
 * reading it from a provider stored at construction and assigning it through a static helper that
 * can also be invoked directly.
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
public final class ReturnDetailFragment_MembersInjector implements MembersInjector<ReturnDetailFragment> {
  // Kept as a provider so the manager is resolved at injection time, not when this injector is
  // built.
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public ReturnDetailFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<ReturnDetailFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new ReturnDetailFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // If the provider throws, the exception leaves this method and the field keeps its old value.
  @Override
  public void injectMembers(ReturnDetailFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // The field must stay non-private for this same-package write to compile.
  @InjectedFieldSignature("com.gallelor.luci.ui.orders.ReturnDetailFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(ReturnDetailFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
