/*
 * Supplies the layout inspector plugin to the dependency graph; get() takes the application
 * object, not a plain context, from applicationProvider and pairs it with the mapping
 * DescriptorMapping.withDefaults() returns.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.inspector.DescriptorMapping;
import com.facebook.flipper.plugins.inspector.InspectorFlipperPlugin;
import com.gallelor.luci.MainApplication;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for the layout inspector plugin; every get() call returns a new instance with the
 * default descriptors.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesInspectorPluginFactory implements Factory<InspectorFlipperPlugin> {
    public final DebugModule module;

    /**
     * Typed as MainApplication, so the graph must bind that class for this factory to be usable.
     */
    public final Provider<MainApplication> applicationProvider;

    public DebugModule_ProvidesInspectorPluginFactory(DebugModule debugModule, Provider<MainApplication> applicationProvider) {
        this.module = debugModule;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public InspectorFlipperPlugin get() {
        // Throws NullPointerException when no module was given, before the application is
        // requested.
        module.getClass();
        return new InspectorFlipperPlugin(applicationProvider.get(), DescriptorMapping.withDefaults());
    }
}
