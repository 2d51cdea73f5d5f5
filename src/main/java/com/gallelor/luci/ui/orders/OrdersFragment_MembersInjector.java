package com.gallelor.luci.ui.orders;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(OrdersFragment instance) {
  }
}
