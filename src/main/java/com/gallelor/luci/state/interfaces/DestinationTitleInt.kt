/*
 * Base for states that supply an action-bar title resource and its format arguments.
 */
package com.gallelor.luci.state.interfaces

abstract class DestinationTitleInt(open val titleRes: Int) {
    open val params: List<String> = emptyList()
}
