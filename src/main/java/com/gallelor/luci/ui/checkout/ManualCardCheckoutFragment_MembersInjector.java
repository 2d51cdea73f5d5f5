/*
 * Sets three fields on a ManualCardCheckoutFragment (store manager, endpoint manager and
 * configuration), each from its own provider. injectMembers fetches and assigns them one at a time
 * through the static inject helpers, which can also be called alone to place a chosen value in a
 * single field.
 */
package com.gallelor.luci.ui.checkout;

import com.gallelor.luci.config.AppConfiguration;
import com.gallelor.luci.config.StoreInfoManager;
import com.gallelor.luci.model.EndpointManager;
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
public final class ManualCardCheckoutFragment_MembersInjector implements MembersInjector<ManualCardCheckoutFragment> {
  // The three providers are kept unresolved until injectMembers runs, so creating this injector
  // does not build any of the dependencies.
  private final Provider<StoreInfoManager> storeManagerProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AppConfiguration> configProvider;

  public ManualCardCheckoutFragment_MembersInjector(Provider<StoreInfoManager> storeManagerProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AppConfiguration> configProvider) {
    this.storeManagerProvider = storeManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ManualCardCheckoutFragment> create(Provider<StoreInfoManager> storeManagerProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AppConfiguration> configProvider) {
    return new ManualCardCheckoutFragment_MembersInjector(storeManagerProvider, endpointManagerProvider, configProvider);
  }

  // Order matters on failure: if endpointManagerProvider.get() throws, storeManager has already
  // been assigned while endpointManager and config keep their previous values.
  @Override
  public void injectMembers(ManualCardCheckoutFragment instance) {
    injectStoreManager(instance, storeManagerProvider.get());
    injectEndpointManager(instance, endpointManagerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  // Each of these helpers assigns straight into a field of the fragment, so those fields must stay
  // non-private for this package-level access to compile.
  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment.storeManager")
  public static void injectStoreManager(ManualCardCheckoutFragment instance, StoreInfoManager storeManager) {
    instance.storeManager = storeManager;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment.endpointManager")
  public static void injectEndpointManager(ManualCardCheckoutFragment instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment.config")
  public static void injectConfig(ManualCardCheckoutFragment instance, AppConfiguration config) {
    instance.config = config;
  }
}
