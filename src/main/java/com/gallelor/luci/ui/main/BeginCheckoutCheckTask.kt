/*
 * Reads the latest store configuration once and, when paying for orders is not allowed, dispatches
 * DisplayStoreSuspended carrying the state machine's current state.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import kotlinx.coroutines.flow.first

internal class BeginCheckoutCheckTask(private val viewModel: MainViewModel) {

	suspend operator fun invoke() {

		val storeConfiguration = viewModel.storeConfigurationManager.configFlow.first()
		// A missing configuration or a missing orders section counts as not allowed.
		val canPayForOrder = storeConfiguration?.orders?.canPayForOrder ?: false

		if (!canPayForOrder) {
			with(
					viewModel
			) {
				stateMachine.dispatch(
						GlobalActions.DisplayStoreSuspended(
								stateMachine.state.value
						)
				)
			}
		}
	}
}
