package com.gallelor.luci.ui.propay;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ProPayManagerFragment_MembersInjector implements MembersInjector<ProPayManagerFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(ProPayManagerFragment instance) {
  }
}
