/*
 * Gives the dependency graph the Flipper shared preferences plugin: get() asks contextProvider for
 * a context and constructs the plugin on it with no further settings.
 */
package com.gallelor.luci.utils;

import android.content.Context;

import com.facebook.flipper.plugins.sharedpreferences.SharedPreferencesFlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for the shared preferences plugin; every get() call returns a new instance on the
 * context.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesSharedPreferencesPluginFactory implements Factory<SharedPreferencesFlipperPlugin> {
    public final DebugModule module;

    /**
     * Read on every get() call, not at construction.
     */
    public final Provider<Context> contextProvider;

    public DebugModule_ProvidesSharedPreferencesPluginFactory(DebugModule debugModule, Provider<Context> contextProvider) {
        this.module = debugModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferencesFlipperPlugin get() {
        // Throws NullPointerException when the factory has no module, before any context is
        // requested.
        module.getClass();
        return new SharedPreferencesFlipperPlugin(contextProvider.get());
    }
}
