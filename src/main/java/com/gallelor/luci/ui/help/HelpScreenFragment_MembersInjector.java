package com.gallelor.luci.ui.help;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class HelpScreenFragment_MembersInjector implements MembersInjector<HelpScreenFragment> {
  /**
   * Calling this leaves the fragment unchanged.
   */
  @Override
  public void injectMembers(HelpScreenFragment instance) {
  }
}
