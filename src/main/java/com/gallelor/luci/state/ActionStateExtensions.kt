/*
 * Runs an auth action on the held state; an empty LiveData stays unchanged.
 */
package com.gallelor.luci.state

import androidx.lifecycle.MutableLiveData

import com.gallelor.luci.state.auth.AuthActions
import com.gallelor.luci.state.interfaces.State

fun MutableLiveData<State>.applyAction(action: AuthActions) {
    val state = value ?: return
    val newState = state.applyAction(action)
    // Skips the set when applyAction returns an equal state, such as an auth state returning
    // itself, so observers get no repeat notification.
    if (newState != state) {
        value = newState
    }
}
