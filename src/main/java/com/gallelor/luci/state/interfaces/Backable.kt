package com.gallelor.luci.state.interfaces

/**
 * States that can go back; State maps GlobalActions.Back to previousState.
 */
interface Backable {
    val previousState: State?
}
