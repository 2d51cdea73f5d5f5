/*
 * Actions the help screen can dispatch; LoadHelpScreen is the only one.
 */
package com.gallelor.luci.state.help

import com.gallelor.luci.state.interfaces.Actions

sealed class HelpScreenActions : Actions {
    object LoadHelpScreen : HelpScreenActions()
}
