/*
 * Holds the state machine, returns repository and Context used by the returns click listener, and
 * exposes the state machine's state as state.
 */
package com.gallelor.luci.ui.returns

import android.content.Context
import androidx.lifecycle.ViewModel
import com.gallelor.luci.api.ReturnsRepository
import com.gallelor.luci.state.interfaces.StateMachine

class ReturnsViewModel(val stateMachine: StateMachine,
                       val repository: ReturnsRepository,
                       val context: Context) : ViewModel() {

    val state = stateMachine.state
}
