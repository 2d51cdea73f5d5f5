/*
 * Marker type for every value passed to State.applyAction and StateMachine.dispatch.
 */
package com.gallelor.luci.state.interfaces

interface Actions
