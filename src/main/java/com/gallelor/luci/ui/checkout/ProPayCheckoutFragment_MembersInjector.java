/*
 * Injects a ProPayPaymentManager into the deviceManager field of a ProPayCheckoutFragment:
 * injectMembers gets the value from the stored provider and delegates the write to the static
 * helper.
 */
package com.gallelor.luci.ui.checkout;

import com.gallelor.luci.model.propay.ProPayPaymentManager;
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
public final class ProPayCheckoutFragment_MembersInjector implements MembersInjector<ProPayCheckoutFragment> {
  private final Provider<ProPayPaymentManager> deviceManagerProvider;

  public ProPayCheckoutFragment_MembersInjector(Provider<ProPayPaymentManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<ProPayCheckoutFragment> create(Provider<ProPayPaymentManager> deviceManagerProvider) {
    return new ProPayCheckoutFragment_MembersInjector(deviceManagerProvider);
  }

  // One provider lookup per call; a fragment injected twice gets a second lookup, which may or may
  // not yield the same manager depending on the provider's binding.
  @Override
  public void injectMembers(ProPayCheckoutFragment instance) {
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  // Direct field write from the same package, so deviceManager must remain non-private for this to
  // compile.
  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.ProPayCheckoutFragment.deviceManager")
  public static void injectDeviceManager(ProPayCheckoutFragment instance, ProPayPaymentManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
