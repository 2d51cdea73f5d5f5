package com.gallelor.luci.ui.inventory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class InventoryFragment_MembersInjector implements MembersInjector<InventoryFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(InventoryFragment instance) {
  }
}
