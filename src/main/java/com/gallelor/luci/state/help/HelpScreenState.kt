/*
 * Help screen states; ShowHelpScreenState reacts only to the global actions that State's default
 * applyAction handles.
 */
package com.gallelor.luci.state.help

import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State

sealed class HelpScreenState : State {
    object ShowHelpScreenState : HelpScreenState()

    override fun applyAction(action: Actions): State {
        return super.applyAction(action)
    }
}
