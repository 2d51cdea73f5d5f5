/*
 * Dagger module that supplies the app's storage handles: a private SharedPreferences file, one
 * editor for it, and a preferences DataStore, each scoped @Singleton so that all injection sites
 * share one instance.
 */
package com.gallelor.luci.di

import android.content.Context
import android.content.SharedPreferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import com.gallelor.luci.MainApplication
import com.gallelor.luci.config.dataStore

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

// The one DataStore of the app's preferences file, shared by every caller of the extension.
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "com.gallelor.luci.DataStorePreferences")

@Module
class ApplicationModule(val application: MainApplication) {

    @Singleton
    @Provides
    fun providesSharedPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        return context.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE)
    }

    // Every injection site gets this single Editor, so changes staged by one caller are written by
    // any later apply or commit from another caller.
    @Singleton
    @Provides
    fun providesSharedPreferencesEditor(preferences: SharedPreferences): SharedPreferences.Editor = preferences.edit()


    @Singleton
    @Provides
    fun providesDataStorePreferences(context: Context): DataStore<Preferences> = context.dataStore

}
