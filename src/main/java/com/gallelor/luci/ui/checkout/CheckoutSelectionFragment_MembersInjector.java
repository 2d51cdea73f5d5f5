package com.gallelor.luci.ui.checkout;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class CheckoutSelectionFragment_MembersInjector implements MembersInjector<CheckoutSelectionFragment> {
  /**
   * Calling this leaves the fragment as it was.
   */
  @Override
  public void injectMembers(CheckoutSelectionFragment instance) {
  }
}
