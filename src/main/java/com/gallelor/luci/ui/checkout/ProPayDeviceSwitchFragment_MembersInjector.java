/*
 * Gives a ProPayDeviceSwitchFragment its deviceManager, a ProPayPaymentManager pulled from the
 * provider held since construction, with the assignment factored into a static method that can
 * also be called directly.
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
public final class ProPayDeviceSwitchFragment_MembersInjector implements MembersInjector<ProPayDeviceSwitchFragment> {
  private final Provider<ProPayPaymentManager> deviceManagerProvider;

  public ProPayDeviceSwitchFragment_MembersInjector(Provider<ProPayPaymentManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<ProPayDeviceSwitchFragment> create(Provider<ProPayPaymentManager> deviceManagerProvider) {
    return new ProPayDeviceSwitchFragment_MembersInjector(deviceManagerProvider);
  }

  // Nothing is checked before the assignment, so whatever the provider returns, null included,
  // lands in the field.
  @Override
  public void injectMembers(ProPayDeviceSwitchFragment instance) {
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  // Replaces any earlier value in deviceManager; the field cannot be made private without breaking
  // this assignment.
  @InjectedFieldSignature("com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment.deviceManager")
  public static void injectDeviceManager(ProPayDeviceSwitchFragment instance, ProPayPaymentManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
