/*
 * Injects an AppConfiguration into a ProPayManagerFragment's appConfig field, taking it from the
 * provider given at construction whenever injectMembers runs.
 */
package com.gallelor.luci.ui.propay;

import com.gallelor.luci.config.AppConfiguration;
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
public final class ProPayManagerFragment_MembersInjector implements MembersInjector<ProPayManagerFragment> {
  private final Provider<AppConfiguration> appConfigProvider;

  public ProPayManagerFragment_MembersInjector(Provider<AppConfiguration> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<ProPayManagerFragment> create(Provider<AppConfiguration> appConfigProvider) {
    return new ProPayManagerFragment_MembersInjector(appConfigProvider);
  }

  // One provider lookup per call; the result goes through the static setter below.
  @Override
  public void injectMembers(ProPayManagerFragment instance) {
    injectAppConfig(instance, appConfigProvider.get());
  }

  // Overwrites appConfig with the argument as is, so a caller may also supply a configuration
  // directly; the field must not be private.
  @InjectedFieldSignature("com.gallelor.luci.ui.propay.ProPayManagerFragment.appConfig")
  public static void injectAppConfig(ProPayManagerFragment instance, AppConfiguration appConfig) {
    instance.appConfig = appConfig;
  }
}
