/*
 * Fills a SetupManagerFragment's storeInfoManager with a StoreInfoManager taken from the provider
 * held by this injector, with the lookup done in injectMembers and the write in a static helper.
 */
package com.gallelor.luci.ui.setup;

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
public final class SetupManagerFragment_MembersInjector implements MembersInjector<SetupManagerFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public SetupManagerFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<SetupManagerFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new SetupManagerFragment_MembersInjector(storeInfoManagerProvider);
  }

  // Resolves the provider once per call and does no other work; a provider exception leaves the
  // field unchanged.
  @Override
  public void injectMembers(SetupManagerFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // The target field must stay non-private for this same-package write to compile; null is stored
  // as given.
  @InjectedFieldSignature("com.gallelor.luci.ui.setup.SetupManagerFragment.storeInfoManager")
  public static void injectStoreInfoManager(SetupManagerFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
