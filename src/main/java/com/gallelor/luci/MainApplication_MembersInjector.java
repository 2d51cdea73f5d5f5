/*
 * Fills three fields of MainApplication, a FlipperClient, a FlipperLeakListener and an
 * AppConfiguration, by direct assignment from the component. Those fields must therefore be
 * reachable from this package, and each stays null until its method runs.
 */
package com.gallelor.luci;

import com.facebook.flipper.core.FlipperClient;
import com.facebook.flipper.plugins.leakcanary2.FlipperLeakListener;
import com.gallelor.luci.config.AppConfiguration;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Dagger uses this injector for MainApplication; the component sets each injected field through
 * the static inject methods below.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  @Override
  public void injectMembers(MainApplication instance) {
    // The component calls the static methods below instead.
  }

  @InjectedFieldSignature("com.gallelor.luci.MainApplication.client")
  public static void injectClient(MainApplication instance, FlipperClient client) {
    // The client is stored as passed, with no null check; a repeated call overwrites the earlier
    // client.
    instance.client = client;
  }

  // Each method writes only its own field, so the three can be called in any order.
  @InjectedFieldSignature("com.gallelor.luci.MainApplication.leakListener")
  public static void injectLeakListener(MainApplication instance, FlipperLeakListener leakListener) {
    instance.leakListener = leakListener;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainApplication.appConfiguration")
  public static void injectAppConfiguration(MainApplication instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
