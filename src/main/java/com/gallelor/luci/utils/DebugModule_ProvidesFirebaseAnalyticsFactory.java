/*
 * Hands the dependency graph the Firebase Analytics object for the context that contextProvider
 * supplies, looked up again on every get() call rather than kept in a field.
 */
package com.gallelor.luci.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for Firebase Analytics; each get() call goes back to getInstance(), which hands
 * out the one instance of the process.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DebugModule_ProvidesFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    public final DebugModule module;

    public final Provider<Context> contextProvider;

    public DebugModule_ProvidesFirebaseAnalyticsFactory(DebugModule debugModule, Provider<Context> contextProvider) {
        this.module = debugModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalytics get() {
        // Throws NullPointerException when no module was given, before the context is requested.
        module.getClass();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(contextProvider.get());
        // Stops with an exception if getInstance returned null, since a value provided here may
        // not be null.
        Preconditions.checkNotNullFromProvides(firebaseAnalytics);
        return firebaseAnalytics;
    }
}
