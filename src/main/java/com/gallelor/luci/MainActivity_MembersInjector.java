/*
 * Sets MainActivity's injected fields with one static method per field, each assigning the value
 * it receives straight onto the instance. Because the assignments reach the fields directly, each
 * named field must stay visible to this package; making one private would break compilation here.
 * The methods share no state and need no order among themselves. They can only act on an activity
 * object that already exists, so every field stays null until its method has been called.
 */
package com.gallelor.luci;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.gallelor.luci.auth.AuthorizationConfig;
import com.gallelor.luci.config.AppConfiguration;
import com.gallelor.luci.config.StoreConfigurationManager;
import com.gallelor.luci.config.StoreInfoManager;
import com.gallelor.luci.di.DaggerViewModelFactory;
import com.gallelor.luci.navigation.NavigationEventHandler;
import com.gallelor.luci.state.interfaces.StateMachine;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Dagger uses this injector for MainActivity; the component sets each injected field through the
 * static inject methods below.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  @Override
  public void injectMembers(MainActivity instance) {
    // The component calls the static methods below instead.
  }

  // Names the field this method fills, given as the fully qualified class name plus the field
  // name; each method below is paired with its field the same way.
  @InjectedFieldSignature("com.gallelor.luci.MainActivity.viewModelFactory")
  public static void injectViewModelFactory(MainActivity instance,
      DaggerViewModelFactory viewModelFactory) {
    // There is no null check: whatever the component passes, null included, is stored, and a
    // second call replaces the earlier value.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.authConfig")
  public static void injectAuthConfig(MainActivity instance, AuthorizationConfig authConfig) {
    instance.authConfig = authConfig;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.storeManager")
  public static void injectStoreManager(MainActivity instance, StoreInfoManager storeManager) {
    instance.storeManager = storeManager;
  }

  // The activity receives a SharedPreferences.Editor rather than the preferences object, so
  // whichever editor the component supplies is the one this field holds.
  @InjectedFieldSignature("com.gallelor.luci.MainActivity.sharedPreferencesEditor")
  public static void injectSharedPreferencesEditor(MainActivity instance,
      SharedPreferences.Editor sharedPreferencesEditor) {
    instance.sharedPreferencesEditor = sharedPreferencesEditor;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.appConfig")
  public static void injectAppConfig(MainActivity instance, AppConfiguration appConfig) {
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.stateMachine")
  public static void injectStateMachine(MainActivity instance, StateMachine stateMachine) {
    instance.stateMachine = stateMachine;
  }

  // A ready ViewModelProvider is injected alongside the DaggerViewModelFactory set above; both are
  // stored as given, and nothing here links one to the other.
  @InjectedFieldSignature("com.gallelor.luci.MainActivity.viewModelProvider")
  public static void injectViewModelProvider(MainActivity instance,
      ViewModelProvider viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.navigationEventHandler")
  public static void injectNavigationEventHandler(MainActivity instance,
      NavigationEventHandler navigationEventHandler) {
    instance.navigationEventHandler = navigationEventHandler;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.firebaseAnalytics")
  public static void injectFirebaseAnalytics(MainActivity instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  @InjectedFieldSignature("com.gallelor.luci.MainActivity.storeConfigurationManager")
  public static void injectStoreConfigurationManager(MainActivity instance,
      StoreConfigurationManager storeConfigurationManager) {
    instance.storeConfigurationManager = storeConfigurationManager;
  }
}
