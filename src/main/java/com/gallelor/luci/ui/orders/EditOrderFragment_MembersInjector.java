/*
 * Injects the storeInfoManager field of an EditOrderFragment, using a StoreInfoManager obtained
 * from the stored provider at the time injectMembers is called.
 */
package com.gallelor.luci.ui.orders;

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
public final class EditOrderFragment_MembersInjector implements MembersInjector<EditOrderFragment> {
  private final Provider<StoreInfoManager> storeInfoManagerProvider;

  public EditOrderFragment_MembersInjector(Provider<StoreInfoManager> storeInfoManagerProvider) {
    this.storeInfoManagerProvider = storeInfoManagerProvider;
  }

  // Equivalent to calling the constructor; the provider is kept, not resolved.
  public static MembersInjector<EditOrderFragment> create(Provider<StoreInfoManager> storeInfoManagerProvider) {
    return new EditOrderFragment_MembersInjector(storeInfoManagerProvider);
  }

  // Provider errors escape this method before any field is written.
  @Override
  public void injectMembers(EditOrderFragment instance) {
    injectStoreInfoManager(instance, storeInfoManagerProvider.get());
  }

  // Also usable alone to set a chosen manager; the field must remain reachable from this package
  // for the write to compile.
  @InjectedFieldSignature("com.gallelor.luci.ui.orders.EditOrderFragment.storeInfoManager")
  public static void injectStoreInfoManager(EditOrderFragment instance, StoreInfoManager storeInfoManager) {
    instance.storeInfoManager = storeInfoManager;
  }
}
