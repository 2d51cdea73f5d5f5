package com.gallelor.luci.config

import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Renaming this key leaves any previously stored configuration unread.
 */
val storeConfigurationKey = stringPreferencesKey("com.luci.gallelor.STORE_CONFIGURATION_KEY")
