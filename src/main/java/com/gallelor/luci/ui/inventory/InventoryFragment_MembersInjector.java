/*
 * Wires an InventoryFragment's config and storeConfigurationManager fields. injectMembers reads
 * the two providers in turn and hands each value to its static setter; the setters are
 * independent, so either field can be set without the other by calling it directly.
 */
package com.gallelor.luci.ui.inventory;

import com.gallelor.luci.config.AppConfiguration;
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
public final class InventoryFragment_MembersInjector implements MembersInjector<InventoryFragment> {
  // Both providers are stored as given and only called inside injectMembers.
  private final Provider<AppConfiguration> configProvider;
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public InventoryFragment_MembersInjector(Provider<AppConfiguration> configProvider, Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.configProvider = configProvider;
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<InventoryFragment> create(Provider<AppConfiguration> configProvider, Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new InventoryFragment_MembersInjector(configProvider, storeConfigurationManagerProvider);
  }

  // Config is fetched and assigned before the store configuration manager, so if the second
  // provider throws, config is already set and storeConfigurationManager is not.
  @Override
  public void injectMembers(InventoryFragment instance) {
    injectConfig(instance, configProvider.get());
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Each setter writes to a field visible to this package; making either field private would stop
  // this code compiling.
  @InjectedFieldSignature("com.gallelor.luci.ui.inventory.InventoryFragment.config")
  public static void injectConfig(InventoryFragment instance, AppConfiguration config) {
    instance.config = config;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.inventory.InventoryFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(InventoryFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
