/*
 * Dagger Factory whose get() creates a new NetworkFlipperPlugin on each call; nothing is cached
 * between requests.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesNetworkPluginFactory implements Factory<NetworkFlipperPlugin> {
    public final DebugModule module;

    public DebugModule_ProvidesNetworkPluginFactory(DebugModule debugModule) {
        this.module = debugModule;
    }

    @Override
    public NetworkFlipperPlugin get() {
        // A factory built with a null module throws NullPointerException here.
        module.getClass();
        return new NetworkFlipperPlugin();
    }
}
