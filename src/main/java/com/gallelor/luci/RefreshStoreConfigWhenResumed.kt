/*
 * Refreshes the store configuration on every resume, and repeatOnLifecycle keeps suspending until
 * the lifecycle is destroyed.
 */
package com.gallelor.luci

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MainActivity.refreshStoreConfigWhenResumed() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        storeConfigurationManager.refresh()
    }
}
