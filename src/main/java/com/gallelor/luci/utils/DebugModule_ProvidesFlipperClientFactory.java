/*
 * Assembles the process's Flipper client for the dependency graph. get() takes the client for the
 * supplied context, then asks each of the seven plugin providers for one plugin and adds it, in
 * the fixed order network, inspector, crash reporter, databases, LeakCanary, navigation, shared
 * preferences. Providers are asked only when get() runs, so nothing is built when the factory is
 * constructed.
 */
package com.gallelor.luci.utils;

import android.content.Context;

import com.facebook.flipper.android.AndroidFlipperClient;
import com.facebook.flipper.core.FlipperClient;
import com.facebook.flipper.plugins.crashreporter.CrashReporterPlugin;
import com.facebook.flipper.plugins.databases.DatabasesFlipperPlugin;
import com.facebook.flipper.plugins.inspector.InspectorFlipperPlugin;
import com.facebook.flipper.plugins.leakcanary2.LeakCanary2FlipperPlugin;
import com.facebook.flipper.plugins.navigation.NavigationFlipperPlugin;
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;
import com.facebook.flipper.plugins.sharedpreferences.SharedPreferencesFlipperPlugin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for the Flipper client of the process with every debug plugin added; the client
 * is not started here.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesFlipperClientFactory implements Factory<FlipperClient> {
    public final DebugModule module;

    public final Provider<Context> contextProvider;

    /**
     * One provider per plugin; each is asked for exactly one plugin in every get() call.
     */
    public final Provider<NetworkFlipperPlugin> networkPluginProvider;

    public final Provider<InspectorFlipperPlugin> inspectorPluginProvider;

    public final Provider<CrashReporterPlugin> crashReporterPluginProvider;

    public final Provider<DatabasesFlipperPlugin> databasePluginProvider;

    public final Provider<LeakCanary2FlipperPlugin> leakCanaryPluginProvider;

    public final Provider<NavigationFlipperPlugin> navigationPluginProvider;

    public final Provider<SharedPreferencesFlipperPlugin> sharedPreferencesPluginProvider;

    /**
     * Only stores the module and the providers; nothing is resolved until get().
     */
    public DebugModule_ProvidesFlipperClientFactory(DebugModule debugModule, Provider<Context> contextProvider,
            Provider<NetworkFlipperPlugin> networkPluginProvider, Provider<InspectorFlipperPlugin> inspectorPluginProvider,
            Provider<CrashReporterPlugin> crashReporterPluginProvider, Provider<DatabasesFlipperPlugin> databasePluginProvider,
            Provider<LeakCanary2FlipperPlugin> leakCanaryPluginProvider, Provider<NavigationFlipperPlugin> navigationPluginProvider,
            Provider<SharedPreferencesFlipperPlugin> sharedPreferencesPluginProvider) {
        this.module = debugModule;
        this.contextProvider = contextProvider;
        this.networkPluginProvider = networkPluginProvider;
        this.inspectorPluginProvider = inspectorPluginProvider;
        this.crashReporterPluginProvider = crashReporterPluginProvider;
        this.databasePluginProvider = databasePluginProvider;
        this.leakCanaryPluginProvider = leakCanaryPluginProvider;
        this.navigationPluginProvider = navigationPluginProvider;
        this.sharedPreferencesPluginProvider = sharedPreferencesPluginProvider;
    }

    @Override
    public FlipperClient get() {
        // Throws NullPointerException for a missing module before the client is looked up.
        module.getClass();
        FlipperClient client = AndroidFlipperClient.getInstance(contextProvider.get());
        // Throws if the client lookup returned null, so no plugin is ever added to a null client.
        Preconditions.checkNotNullFromProvides(client);
        // Plugins are added one at a time in this order; if a provider throws, the earlier
        // addPlugin calls have already run and get() fails.
        client.addPlugin(networkPluginProvider.get());
        client.addPlugin(inspectorPluginProvider.get());
        client.addPlugin(crashReporterPluginProvider.get());
        client.addPlugin(databasePluginProvider.get());
        client.addPlugin(leakCanaryPluginProvider.get());
        client.addPlugin(navigationPluginProvider.get());
        client.addPlugin(sharedPreferencesPluginProvider.get());
        return client;
    }
}
