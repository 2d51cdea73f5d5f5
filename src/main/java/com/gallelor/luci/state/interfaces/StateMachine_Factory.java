/*
 * Creates StateMachine objects, each built from a FirebaseAnalytics value fetched through the
 * stored provider at the moment get() runs.
 */
package com.gallelor.luci.state.interfaces;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StateMachine_Factory implements Factory<StateMachine> {
  public final Provider<FirebaseAnalytics> analyticsProvider;

  public StateMachine_Factory(Provider<FirebaseAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * No instance is cached here, so two get() calls give two distinct StateMachine objects.
   */
  @Override
  public StateMachine get() {
    return new StateMachine(analyticsProvider.get());
  }
}
