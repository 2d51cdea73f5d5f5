/*
 * Reacts to state updates by reloading customers through loadCustomers.
 */
package com.gallelor.luci.ui.main

private suspend fun MainViewModel.handleStateUpdates() {
        loadCustomers()
    }
