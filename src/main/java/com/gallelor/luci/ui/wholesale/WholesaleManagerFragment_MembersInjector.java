/*
 * Injects a StoreConfigurationManager into a WholesaleManagerFragment's storeConfigurationManager
 * field, reading it from the provider given to the constructor or create() at the time
 * injectMembers is called.
 */
package com.gallelor.luci.ui.wholesale;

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
public final class WholesaleManagerFragment_MembersInjector implements MembersInjector<WholesaleManagerFragment> {
  // Stored unresolved, so no manager is built when this injector is created.
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public WholesaleManagerFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<WholesaleManagerFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new WholesaleManagerFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // A failing provider leaves the field unchanged; a second call on the same fragment replaces the
  // earlier value.
  @Override
  public void injectMembers(WholesaleManagerFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Usable alone to set a chosen manager, null included; the field must not be private.
  @InjectedFieldSignature("com.gallelor.luci.ui.wholesale.WholesaleManagerFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(WholesaleManagerFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
