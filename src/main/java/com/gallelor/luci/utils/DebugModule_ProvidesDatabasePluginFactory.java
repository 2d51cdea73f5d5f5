/*
 * Builds the Flipper databases plugin for the dependency graph: get() reads the context from
 * contextProvider and wraps it in a new plugin, so two calls give two separate plugins.
 */
package com.gallelor.luci.utils;

import android.content.Context;

import com.facebook.flipper.plugins.databases.DatabasesFlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for the databases plugin; every get() call returns a new instance on the context.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesDatabasePluginFactory implements Factory<DatabasesFlipperPlugin> {
    public final DebugModule module;

    public final Provider<Context> contextProvider;

    public DebugModule_ProvidesDatabasePluginFactory(DebugModule debugModule, Provider<Context> contextProvider) {
        this.module = debugModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public DatabasesFlipperPlugin get() {
        // Throws NullPointerException if the factory was built without a module, before any plugin
        // is made.
        module.getClass();
        return new DatabasesFlipperPlugin(contextProvider.get());
    }
}
