/*
 * Populates a ProPayReportsFragment's storeInfoManager from a held provider: injectMembers
 * performs the lookup and delegates to a static setter that can also receive a value from
 * elsewhere.
 */
package com.gallelor.luci.ui.settings.reports;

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
public final class ProPayReportsFragment_MembersInjector implements MembersInjector<ProPayReportsFragment> {
  // Not resolved until injection, so constructing this injector creates no StoreInfoManager.
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public ProPayReportsFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<ProPayReportsFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new ProPayReportsFragment_MembersInjector(storeInfoManagerProvider);
  }

  // Calling this twice on one fragment reads the provider twice and keeps the second value.
  @Override
  public void injectMembers(ProPayReportsFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // The value is stored unchecked, null included, into a field that must stay non-private.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.reports.ProPayReportsFragment.storeInfoManager")
  public static void injectStoreInfoManager(ProPayReportsFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
