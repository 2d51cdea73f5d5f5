/*
 * Supplies NavigationFlipperPlugin through Dagger's Factory interface. get() returns the object
 * from NavigationFlipperPlugin.getInstance() instead of building one, so callers share whatever
 * that call hands out.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesNavigationPluginFactory implements Factory<NavigationFlipperPlugin> {
    public final DebugModule module;

    public DebugModule_ProvidesNavigationPluginFactory(DebugModule debugModule) {
        this.module = debugModule;
    }

    @Override
    public NavigationFlipperPlugin get() {
        // Dereferencing the module makes a null module fail with a NullPointerException; the
        // module is not otherwise used.
        module.getClass();
        NavigationFlipperPlugin navigationFlipperPlugin = NavigationFlipperPlugin.getInstance();
        // A null from getInstance() becomes an exception instead of a null dependency.
        Preconditions.checkNotNullFromProvides(navigationFlipperPlugin);
        return navigationFlipperPlugin;
    }
}
