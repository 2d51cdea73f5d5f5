package com.gallelor.luci.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this class, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class ProPayWebView_MembersInjector implements MembersInjector<ProPayWebView> {
  /**
   * Calling this leaves the instance unchanged.
   */
  @Override
  public void injectMembers(ProPayWebView instance) {
  }
}
