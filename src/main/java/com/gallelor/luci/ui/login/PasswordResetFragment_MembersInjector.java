/*
 * Gives a PasswordResetFragment its storeInfoManager by reading the provider passed in at
 * construction and assigning the result through a static setter that other code may also call with
 * its own value.
 */
package com.gallelor.luci.ui.login;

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
public final class PasswordResetFragment_MembersInjector implements MembersInjector<PasswordResetFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public PasswordResetFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  public static MembersInjector<PasswordResetFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new PasswordResetFragment_MembersInjector(storeInfoManagerProvider);
  }

  // Each call resolves the provider again, so re-injecting the same fragment can replace its
  // manager.
  @Override
  public void injectMembers(PasswordResetFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Accepts any value including null and writes it straight into the package-visible field.
  @InjectedFieldSignature("com.gallelor.luci.ui.login.PasswordResetFragment.storeInfoManager")
  public static void injectStoreInfoManager(PasswordResetFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
