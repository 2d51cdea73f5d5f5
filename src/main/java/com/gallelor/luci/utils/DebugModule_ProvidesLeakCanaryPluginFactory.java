/*
 * Dagger Factory whose get() constructs a new LeakCanary2FlipperPlugin on each call, so repeated
 * requests never share an instance.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.leakcanary2.LeakCanary2FlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesLeakCanaryPluginFactory implements Factory<LeakCanary2FlipperPlugin> {
    public final DebugModule module;

    public DebugModule_ProvidesLeakCanaryPluginFactory(DebugModule debugModule) {
        this.module = debugModule;
    }

    @Override
    public LeakCanary2FlipperPlugin get() {
        // A factory built with a null module throws NullPointerException here.
        module.getClass();
        return new LeakCanary2FlipperPlugin();
    }
}
