/*
 * Sets the stateMachine field of a PushNotificationService from a StateMachine provider, with
 * injectMembers doing the lookup and a static method doing the assignment.
 */
package com.gallelor.luci.ui.pushNotifications;

import com.gallelor.luci.state.interfaces.StateMachine;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Dagger injector for this service's @Inject fields.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushNotificationService_MembersInjector implements MembersInjector<PushNotificationService> {
  // Resolved only inside injectMembers, so creating this injector builds no StateMachine.
  private final Provider<StateMachine> stateMachineProvider;

  public PushNotificationService_MembersInjector(Provider<StateMachine> stateMachineProvider) {
    this.stateMachineProvider = stateMachineProvider;
  }

  public static MembersInjector<PushNotificationService> create(Provider<StateMachine> stateMachineProvider) {
    return new PushNotificationService_MembersInjector(stateMachineProvider);
  }

  // Whether the service receives a shared or a fresh StateMachine depends on the provider's
  // binding, not on this code.
  @Override
  public void injectMembers(PushNotificationService instance) {
    injectStateMachine(instance, stateMachineProvider.get());
  }

  // Direct write to a package-visible field; null is stored as given.
  @InjectedFieldSignature("com.gallelor.luci.ui.pushNotifications.PushNotificationService.stateMachine")
  public static void injectStateMachine(PushNotificationService instance, StateMachine stateMachine) {
    instance.stateMachine = stateMachine;
  }
}
