/*
 * Gives a RevenueAndProfitHelpFragment its storeConfigurationManager, drawing a
 * StoreConfigurationManager from the provider held since construction whenever injectMembers runs
 * and storing it via a static setter.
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
public final class RevenueAndProfitHelpFragment_MembersInjector implements MembersInjector<RevenueAndProfitHelpFragment> {
  // Kept as a provider rather than a value so each injection resolves it at that moment.
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  public RevenueAndProfitHelpFragment_MembersInjector(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<RevenueAndProfitHelpFragment> create(Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new RevenueAndProfitHelpFragment_MembersInjector(storeConfigurationManagerProvider);
  }

  // A provider exception leaves the method before the assignment, so the fragment's field is
  // untouched.
  @Override
  public void injectMembers(RevenueAndProfitHelpFragment instance) {
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Direct assignment that overwrites any prior value; it compiles only while
  // storeConfigurationManager stays non-private.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.reports.RevenueAndProfitHelpFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(RevenueAndProfitHelpFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
