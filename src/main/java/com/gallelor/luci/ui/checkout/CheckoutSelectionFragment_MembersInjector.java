/*
 * Fills the storeInfoManager field of a CheckoutSelectionFragment: injectMembers draws a value
 * from the held provider, and the static helper does the actual assignment, so callers can also
 * set the field with a value of their own.
 */
package com.gallelor.luci.ui.checkout;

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
public final class CheckoutSelectionFragment_MembersInjector implements MembersInjector<CheckoutSelectionFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public CheckoutSelectionFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<CheckoutSelectionFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new CheckoutSelectionFragment_MembersInjector(storeInfoManagerProvider);
  }

  // The provider is queried on each call, so injecting the same fragment twice may replace its
  // earlier manager.
  @Override
  public void injectMembers(CheckoutSelectionFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Writes the field directly from this package, which compiles only while storeInfoManager is not
  // private; the value is stored as given, null included.
  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.CheckoutSelectionFragment.storeInfoManager")
  public static void injectStoreInfoManager(CheckoutSelectionFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
