/*
 * Connects the help screen to the shared state machine by exposing its state and, whenever the
 * machine enters the show-help state, dispatching the action that loads the help resources.
 */
package com.gallelor.luci.ui.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.state.help.HelpScreenActions
import com.gallelor.luci.state.help.HelpScreenState
import com.gallelor.luci.state.interfaces.StateMachine
import kotlinx.coroutines.launch

/**
 * ViewModel for the help screen
 */
class HelpScreenViewModel(private val stateMachine: StateMachine) : ViewModel() {

    /**
     * The UI observes the same state that the subscription below reacts to.
     */
    val stateFlow = stateMachine.state

    init {
        stateMachine.subscribeForever(viewModelScope) { state ->
            when (state) {
                // trigger loading the help screen resources
                is HelpScreenState.ShowHelpScreenState -> {
                    // The dispatch runs in its own coroutine on viewModelScope, not inside the
                    // subscriber callback.
                    viewModelScope.launch {
                        stateMachine.dispatch(HelpScreenActions.LoadHelpScreen)
                    }
                }
            }
        }
    }
}
