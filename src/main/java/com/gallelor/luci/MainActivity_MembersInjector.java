package com.gallelor.luci;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger uses this injector for MainActivity; the body is empty because MainActivity declares no
 * injected fields or methods.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Calling this leaves the instance unchanged, so it is safe to call more than once.
  @Override
  public void injectMembers(MainActivity instance) {
    // No members to inject.
  }
}
