/*
 * Feeds every state emission to handleSettingsState; mapLatest cancels a handler still running
 * when a newer state arrives.
 */
package com.gallelor.luci.ui.settings

import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

suspend fun SettingsViewModel.observeSettingsState() = state
    .mapLatest { handleSettingsState(it) }
    .buffer(0)
    .collect()
