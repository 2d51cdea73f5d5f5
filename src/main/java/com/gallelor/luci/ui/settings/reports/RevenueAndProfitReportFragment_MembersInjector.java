/*
 * Supplies a RevenueAndProfitReportFragment with a StoreConfigurationManager: injectMembers reads
 * the stored provider and passes the value to a static method that writes the
 * storeConfigurationManager field.
 */
package com.gallelor.luci.ui.settings.reports;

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
public final class RevenueAndProfitReportFragment_MembersInjector implements MembersInjector<RevenueAndProfitReportFragment> {
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public RevenueAndProfitReportFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  // Same result as the constructor, offered as a static entry point.
  public static MembersInjector<RevenueAndProfitReportFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new RevenueAndProfitReportFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // Each call performs a new provider lookup; whether fragments share one manager depends on the
  // provider, not on this class.
  @Override
  public void injectMembers(RevenueAndProfitReportFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Can be called directly to inject a specific manager; stores null as given and replaces any
  // earlier value.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(RevenueAndProfitReportFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
