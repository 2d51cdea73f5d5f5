package com.gallelor.luci.ui.wholesale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class WholesaleManagerFragment_MembersInjector implements MembersInjector<WholesaleManagerFragment> {
  /**
   * Calling this leaves the fragment as it was.
   */
  @Override
  public void injectMembers(WholesaleManagerFragment instance) {
  }
}
