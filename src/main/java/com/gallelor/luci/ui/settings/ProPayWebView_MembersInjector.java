/*
 * Fills three fields of a ProPayWebView (configuration, client and proPayRepository) from
 * providers of AppConfiguration, OkHttpClient and ProPayRepository. injectMembers reads the
 * providers in that order and stores each value through its own static setter; each setter can
 * also be used alone to place a specific object in one field.
 */
package com.gallelor.luci.ui.settings;

import com.gallelor.luci.api.ProPayRepository;
import com.gallelor.luci.config.AppConfiguration;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Dagger injector for this class's @Inject fields.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProPayWebView_MembersInjector implements MembersInjector<ProPayWebView> {
  // All three providers are held unresolved until injectMembers is called.
  private final Provider<AppConfiguration> configurationProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<ProPayRepository> proPayRepositoryProvider;

  public ProPayWebView_MembersInjector(Provider<AppConfiguration> configurationProvider, Provider<OkHttpClient> clientProvider, Provider<ProPayRepository> proPayRepositoryProvider) {
    this.configurationProvider = configurationProvider;
    this.clientProvider = clientProvider;
    this.proPayRepositoryProvider = proPayRepositoryProvider;
  }

  public static MembersInjector<ProPayWebView> create(Provider<AppConfiguration> configurationProvider, Provider<OkHttpClient> clientProvider, Provider<ProPayRepository> proPayRepositoryProvider) {
    return new ProPayWebView_MembersInjector(configurationProvider, clientProvider, proPayRepositoryProvider);
  }

  // Assignments happen one by one: if clientProvider.get() throws, configuration is already set
  // but client and proPayRepository are not.
  @Override
  public void injectMembers(ProPayWebView instance) {
    injectConfiguration(instance, configurationProvider.get());
    injectClient(instance, clientProvider.get());
    injectProPayRepository(instance, proPayRepositoryProvider.get());
  }

  // Each setter overwrites the previous value without checks, so null is stored as given.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.ProPayWebView.configuration")
  public static void injectConfiguration(ProPayWebView instance, AppConfiguration configuration) {
    instance.configuration = configuration;
  }

  // The OkHttpClient passed here is whatever the provider returns; whether views share one client
  // depends on its binding.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.ProPayWebView.client")
  public static void injectClient(ProPayWebView instance, OkHttpClient client) {
    instance.client = client;
  }

  // Like the other setters, this needs proPayRepository to stay non-private.
  @InjectedFieldSignature("com.gallelor.luci.ui.settings.ProPayWebView.proPayRepository")
  public static void injectProPayRepository(ProPayWebView instance, ProPayRepository proPayRepository) {
    instance.proPayRepository = proPayRepository;
  }
}
