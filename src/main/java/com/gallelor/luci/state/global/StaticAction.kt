/*
 * Marks an action that already holds the state to move to.
 */
package com.gallelor.luci.state.global

import com.gallelor.luci.state.interfaces.State

interface StaticAction {

    val state: State
}
