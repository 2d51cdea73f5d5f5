package com.gallelor.luci.ui.pushNotifications;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger injector for this service, with no injected fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class PushNotificationService_MembersInjector implements MembersInjector<PushNotificationService> {
  /**
   * Calling this leaves the service as it was.
   */
  @Override
  public void injectMembers(PushNotificationService instance) {
  }
}
