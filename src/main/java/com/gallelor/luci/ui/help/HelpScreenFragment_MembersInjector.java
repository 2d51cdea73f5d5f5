/*
 * Supplies a HelpScreenFragment with its StoreInfoManager: the provider passed to the constructor
 * or to create() is read in injectMembers, and injectStoreInfoManager stores the result on the
 * fragment.
 */
package com.gallelor.luci.ui.help;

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
public final class HelpScreenFragment_MembersInjector implements MembersInjector<HelpScreenFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public HelpScreenFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<HelpScreenFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new HelpScreenFragment_MembersInjector(storeInfoManagerProvider);
  }

  // A provider exception propagates out of here before the field is touched, leaving
  // storeInfoManager unchanged.
  @Override
  public void injectMembers(HelpScreenFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Also callable on its own to give the fragment a specific manager instead of the provider's;
  // the field must stay non-private.
  @InjectedFieldSignature("com.gallelor.luci.ui.help.HelpScreenFragment.storeInfoManager")
  public static void injectStoreInfoManager(HelpScreenFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
