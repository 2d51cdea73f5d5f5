/*
 * Fills a LoginFragment's endpointManager and configuration fields from two providers. The
 * instance method asks each provider once per call and passes the values to static setters, whose
 * InjectedFieldSignature annotations name the field each one writes.
 */
package com.gallelor.luci.ui.login;

import com.gallelor.luci.config.AppConfiguration;
import com.gallelor.luci.model.EndpointManager;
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
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  // Held unresolved until injection, so building this injector does not create an EndpointManager
  // or AppConfiguration.
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AppConfiguration> configurationProvider;

  public LoginFragment_MembersInjector(Provider<EndpointManager> endpointManagerProvider, Provider<AppConfiguration> configurationProvider) {
    this.endpointManagerProvider = endpointManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<EndpointManager> endpointManagerProvider, Provider<AppConfiguration> configurationProvider) {
    return new LoginFragment_MembersInjector(endpointManagerProvider, configurationProvider);
  }

  // endpointManager is written first and configuration second; a failure in
  // configurationProvider.get() leaves the fragment with only endpointManager updated.
  @Override
  public void injectMembers(LoginFragment instance) {
    injectEndpointManager(instance, endpointManagerProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  // Stores the argument as is, replacing any earlier value; the target field must stay
  // non-private.
  @InjectedFieldSignature("com.gallelor.luci.ui.login.LoginFragment.endpointManager")
  public static void injectEndpointManager(LoginFragment instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  @InjectedFieldSignature("com.gallelor.luci.ui.login.LoginFragment.configuration")
  public static void injectConfiguration(LoginFragment instance, AppConfiguration configuration) {
    instance.configuration = configuration;
  }
}
