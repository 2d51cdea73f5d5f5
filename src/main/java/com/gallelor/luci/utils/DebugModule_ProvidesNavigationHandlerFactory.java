/*
 * Wraps the navigation plugin from pluginProvider in a NavigationEventHandler on each get() call,
 * so the handler reports through whichever plugin that provider supplies.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin;
import com.gallelor.luci.navigation.NavigationEventHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new navigation event handler around the navigation plugin on every
 * get() call.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesNavigationHandlerFactory implements Factory<NavigationEventHandler> {
    public final DebugModule module;

    /**
     * Asked once per get() call; its result goes straight into the handler's constructor.
     */
    public final Provider<NavigationFlipperPlugin> pluginProvider;

    public DebugModule_ProvidesNavigationHandlerFactory(DebugModule debugModule, Provider<NavigationFlipperPlugin> pluginProvider) {
        this.module = debugModule;
        this.pluginProvider = pluginProvider;
    }

    @Override
    public NavigationEventHandler get() {
        // Throws NullPointerException for a missing module before the plugin provider is asked.
        module.getClass();
        return new NavigationEventHandler(pluginProvider.get());
    }
}
