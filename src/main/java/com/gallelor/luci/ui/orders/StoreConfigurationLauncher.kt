/*
 * Collects the store configuration flow into a StoreConfigurationCollector for the fragment, and
 * suspends for as long as the flow runs.
 */
package com.gallelor.luci.ui.orders

class StoreConfigurationLauncher(
    private val fragment: OrderDetailFragment,
) {
    suspend operator fun invoke() {
        fragment.storeConfigurationManager.configFlow.collect(StoreConfigurationCollector(fragment))
    }
}
