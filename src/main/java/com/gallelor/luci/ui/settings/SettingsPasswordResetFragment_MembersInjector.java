package com.gallelor.luci.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this fragment, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class SettingsPasswordResetFragment_MembersInjector implements MembersInjector<SettingsPasswordResetFragment> {
  /**
   * Calling this leaves the fragment as it was.
   */
  @Override
  public void injectMembers(SettingsPasswordResetFragment instance) {
  }
}
