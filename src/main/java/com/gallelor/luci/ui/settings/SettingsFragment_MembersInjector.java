/*
 * Injects four collaborators into a SettingsFragment: an AuthorizationConfig into configuration,
 * an AppConfiguration into appConfig, a StoreInfoManager into storeInfoManager and a
 * StoreConfigurationManager into storeConfigurationManager. Each comes from its own provider given
 * at construction; injectMembers resolves them in that order and writes each through a static
 * setter, and each setter can also be called alone.
 */
package com.gallelor.luci.ui.settings;

import com.gallelor.luci.auth.AuthorizationConfig;
import com.gallelor.luci.config.AppConfiguration;
import com.gallelor.luci.config.StoreConfigurationManager;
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
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  // configurationProvider yields an AuthorizationConfig, not an AppConfiguration; because all four
  // providers have distinct type arguments, passing them in the wrong order fails to compile.
  private final Provider<AuthorizationConfig> configurationProvider;
  private final Provider<AppConfiguration> appConfigProvider;
  private final Provider<StoreInfoManager> storeInfoManagerProvider;
  private final Provider<StoreConfigurationManager> storeConfigurationManagerProvider;

  // Stores the providers only; none is called here.
  public SettingsFragment_MembersInjector(Provider<AuthorizationConfig> configurationProvider, Provider<AppConfiguration> appConfigProvider, Provider<StoreInfoManager> storeInfoManagerProvider, Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    this.configurationProvider = configurationProvider;
    this.appConfigProvider = appConfigProvider;
    this.storeInfoManagerProvider = storeInfoManagerProvider;
    this.storeConfigurationManagerProvider = storeConfigurationManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<AuthorizationConfig> configurationProvider, Provider<AppConfiguration> appConfigProvider, Provider<StoreInfoManager> storeInfoManagerProvider, Provider<StoreConfigurationManager> storeConfigurationManagerProvider) {
    return new SettingsFragment_MembersInjector(configurationProvider, appConfigProvider, storeInfoManagerProvider, storeConfigurationManagerProvider);
  }

  // Fields are filled in a fixed order; a provider that throws stops injection there, so fields
  // before it are already set while those after it keep their previous values.
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
    injectStoreConfigurationManager(instance, storeConfigurationManagerProvider.get());
  }

  // Writes into the fragment's configuration field, which receives the AuthorizationConfig; it
  // must remain accessible from this package.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.SettingsFragment.configuration")
  public static void injectConfiguration(SettingsFragment instance, AuthorizationConfig configuration) {
    instance.configuration = configuration;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.settings.SettingsFragment.appConfig")
  public static void injectAppConfig(SettingsFragment instance, AppConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.settings.SettingsFragment.storeInfoManager")
  public static void injectStoreInfoManager(SettingsFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }

  // Like the other setters, this replaces any earlier value and stores null as given.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.SettingsFragment.storeConfigurationManager")
  public static void injectStoreConfigurationManager(SettingsFragment instance, StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
