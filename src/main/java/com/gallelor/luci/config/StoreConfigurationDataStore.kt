package com.gallelor.luci.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * Renaming this key leaves any previously stored configuration unread.
 */
val storeConfigurationKey = stringPreferencesKey("com.luci.gallelor.STORE_CONFIGURATION_KEY")

/**
 * The app's one preferences DataStore, where the store configuration is kept.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "store_configuration")
