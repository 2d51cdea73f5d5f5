/*
 * Assigns a StoreInfoManager to the storeInfoManager field of a SettingsPasswordResetFragment,
 * fetching it from the provider supplied to the constructor or create() each time injectMembers is
 * called.
 */
package com.gallelor.luci.ui.settings;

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
public final class SettingsPasswordResetFragment_MembersInjector implements MembersInjector<SettingsPasswordResetFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public SettingsPasswordResetFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<SettingsPasswordResetFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new SettingsPasswordResetFragment_MembersInjector(storeInfoManagerProvider);
  }

  // If the provider fails, the exception propagates and the field is left as it was.
  @Override
  public void injectMembers(SettingsPasswordResetFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Also usable on its own for a chosen manager; the field must not be private for this assignment
  // to compile.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.SettingsPasswordResetFragment.storeInfoManager")
  public static void injectStoreInfoManager(SettingsPasswordResetFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
