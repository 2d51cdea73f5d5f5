package com.gallelor.luci.ui.checkout;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ProPayCheckoutFragment_MembersInjector implements MembersInjector<ProPayCheckoutFragment> {
  /**
   * Calling this leaves the fragment as it was.
   */
  @Override
  public void injectMembers(ProPayCheckoutFragment instance) {
  }
}
