/*
 * Contract each feature handler meets: react to dispatched states and to back presses.
 */
package com.gallelor.luci.navigation

import com.gallelor.luci.state.interfaces.State

interface StateNavigationHandler {
    fun handleState(state: State)
    fun handleBack(): Boolean
}
