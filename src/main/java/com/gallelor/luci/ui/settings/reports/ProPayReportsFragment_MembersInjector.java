package com.gallelor.luci.ui.settings.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ProPayReportsFragment_MembersInjector implements MembersInjector<ProPayReportsFragment> {
  /**
   * Calling this leaves the fragment as it was.
   */
  @Override
  public void injectMembers(ProPayReportsFragment instance) {
  }
}
