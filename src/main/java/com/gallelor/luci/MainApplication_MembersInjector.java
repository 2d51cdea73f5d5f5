package com.gallelor.luci;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger uses this injector for MainApplication; the body is empty because MainApplication
 * declares no injected fields or methods.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  // Calling this leaves the instance unchanged, so it is safe to call more than once.
  @Override
  public void injectMembers(MainApplication instance) {
    // No members to inject.
  }
}
