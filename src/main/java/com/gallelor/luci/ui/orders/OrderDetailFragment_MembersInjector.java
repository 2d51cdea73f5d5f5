package com.gallelor.luci.ui.orders;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class OrderDetailFragment_MembersInjector implements MembersInjector<OrderDetailFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(OrderDetailFragment instance) {
  }
}
