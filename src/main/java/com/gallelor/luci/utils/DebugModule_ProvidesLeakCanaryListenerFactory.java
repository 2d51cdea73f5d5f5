/*
 * Dagger Factory that builds a new FlipperLeakListener on every get() call and caches nothing, so
 * each request receives its own listener.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.leakcanary2.FlipperLeakListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesLeakCanaryListenerFactory implements Factory<FlipperLeakListener> {
    public final DebugModule module;

    public DebugModule_ProvidesLeakCanaryListenerFactory(DebugModule debugModule) {
        this.module = debugModule;
    }

    @Override
    public FlipperLeakListener get() {
        // A factory built with a null module throws NullPointerException here.
        module.getClass();
        return new FlipperLeakListener();
    }
}
