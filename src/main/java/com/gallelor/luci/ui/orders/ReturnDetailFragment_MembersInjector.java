package com.gallelor.luci.ui.orders;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ReturnDetailFragment_MembersInjector implements MembersInjector<ReturnDetailFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(ReturnDetailFragment instance) {
  }
}
