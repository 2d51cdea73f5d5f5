package com.gallelor.luci.ui.settings.reports;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class RevenueAndProfitReportFragment_MembersInjector implements MembersInjector<RevenueAndProfitReportFragment> {
  /**
   * Calling this leaves the fragment exactly as it was.
   */
  @Override
  public void injectMembers(RevenueAndProfitReportFragment instance) {
  }
}
