/*
 * Supplies CrashReporterPlugin through Dagger's Factory interface. get() does not construct a
 * plugin: it returns whatever CrashReporterPlugin.getInstance() gives and rejects a null result.
 */
package com.gallelor.luci.utils;

import com.facebook.flipper.plugins.crashreporter.CrashReporterPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesCrashReporterPluginFactory implements Factory<CrashReporterPlugin> {
    public final DebugModule module;

    public DebugModule_ProvidesCrashReporterPluginFactory(DebugModule debugModule) {
        this.module = debugModule;
    }

    @Override
    public CrashReporterPlugin get() {
        // Dereferences the module so that a null module fails here with a NullPointerException;
        // the module is otherwise unused.
        module.getClass();
        CrashReporterPlugin crashReporterPlugin = CrashReporterPlugin.getInstance();
        // Throws instead of returning null if getInstance() yields nothing.
        Preconditions.checkNotNullFromProvides(crashReporterPlugin);
        return crashReporterPlugin;
    }
}
