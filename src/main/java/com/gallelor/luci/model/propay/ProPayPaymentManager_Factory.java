/*
 * Creates ProPayPaymentManager instances for Dagger from eight providers. create stores the
 * providers in a new factory. Each get call asks every provider for a value and passes the results
 * to newInstance, which calls the manager's constructor. newInstance can also be called directly
 * with ready values, bypassing the providers.
 */
package com.gallelor.luci.model.propay;

import android.content.SharedPreferences;

import com.gallelor.luci.MainApplication;
import com.gallelor.luci.api.ProPayRepository;
import com.gallelor.luci.auth.AuthStateManager;
import com.gallelor.luci.config.StoreInfoManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for ProPayPaymentManager. The singleton scope is kept by the component, which
 * wraps this factory in DoubleCheck.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ProPayPaymentManager_Factory implements Factory<ProPayPaymentManager> {
  // Providers are read only inside get, each time it runs, so what they return is decided by the
  // provider, not by this factory.
  public final Provider<MainApplication> applicationProvider;

  public final Provider<StoreInfoManager> storeInfoManagerProvider;

  public final Provider<AuthStateManager> authStateManagerProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  // Kept separate from preferencesProvider. This factory does not derive the editor from the
  // preferences.
  public final Provider<SharedPreferences.Editor> preferenceEditorProvider;

  public final Provider<ProPayRepository> proPayRepositoryProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  // Stores each provider as given, with no null checks. A null provider surfaces only later, as a
  // NullPointerException in get.
  public ProPayPaymentManager_Factory(Provider<MainApplication> applicationProvider,
      Provider<StoreInfoManager> storeInfoManagerProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferences.Editor> preferenceEditorProvider,
      Provider<ProPayRepository> proPayRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.storeInfoManagerProvider = storeInfoManagerProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.preferenceEditorProvider = preferenceEditorProvider;
    this.proPayRepositoryProvider = proPayRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  // Each call builds a new manager, since newInstance always uses new. Providers are queried left
  // to right, application first and analytics last, so a provider that throws stops the ones after
  // it from running.
  @Override
  public ProPayPaymentManager get() {
    // Argument order follows the constructor: application, store info, auth state, preferences,
    // editor, repository, scope, analytics.
    return newInstance(applicationProvider.get(), storeInfoManagerProvider.get(), authStateManagerProvider.get(), preferencesProvider.get(), preferenceEditorProvider.get(), proPayRepositoryProvider.get(), coroutineScopeProvider.get(), firebaseAnalyticsProvider.get());
  }

  // Static entry point that only stores the providers. None of them is called until get runs.
  public static ProPayPaymentManager_Factory create(Provider<MainApplication> applicationProvider,
      Provider<StoreInfoManager> storeInfoManagerProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SharedPreferences.Editor> preferenceEditorProvider,
      Provider<ProPayRepository> proPayRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new ProPayPaymentManager_Factory(applicationProvider, storeInfoManagerProvider, authStateManagerProvider, preferencesProvider, preferenceEditorProvider, proPayRepositoryProvider, coroutineScopeProvider, firebaseAnalyticsProvider);
  }

  // Passes its arguments unchanged, in the same order, to the ProPayPaymentManager constructor. It
  // performs no checks of its own.
  public static ProPayPaymentManager newInstance(MainApplication application,
      StoreInfoManager storeInfoManager, AuthStateManager authStateManager,
      SharedPreferences preferences, SharedPreferences.Editor preferenceEditor,
      ProPayRepository proPayRepository, CoroutineScope coroutineScope,
      FirebaseAnalytics firebaseAnalytics) {
    return new ProPayPaymentManager(application, storeInfoManager, authStateManager, preferences, preferenceEditor, proPayRepository, coroutineScope, firebaseAnalytics);
  }
}
